package com.talmedex.iphoneimovie.iosimovie.imovie.bean;

/**
 * What the export notification shows: a title, a tip (such as the speed), the progress in percent,
 * and the screen a tap opens (clsName, a class name with or without the app's package).
 */
public class ExportNotifyBean {
    public String title;
    public String tip;
    public String clsName;
    public int progress;
}
