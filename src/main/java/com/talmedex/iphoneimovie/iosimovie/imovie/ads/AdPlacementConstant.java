/*
 * Numeric codes for the screen or button a click came from (1 for the main page through 6 for the
 * app wall), plus a static placement field that other code can change, starting at the main-page
 * value.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

public class AdPlacementConstant {

    /**
     * 点击主界面
     */
    static public final int PLACEMNET_CLICK_MAINPAGE = 1;

    /**
     * 点击分享
     */
    static public final int PLACEMNET_CLICK_SHAREPAGE = 2;

    /**
     * 点击素材详情
     */
    static public final int PLACEMNET_CLICK_MATERIALDETAILPAGE = 3;

    /**
     * 点击素材选择页面按钮
     */
    static public final int PLACEMNET_CLICK_CHOOSER_PAGE = 4;

    /**
     * 点击主编辑页面相应按钮
     */
    static public final int PLACEMNET_CLICK_MAIN_EDITOR_PAGE = 5;

    /**
     * 点击引流页面
     */
    static public final int PLACEMNET_CLICK_APPWALL = 6;

    public static int placement = PLACEMNET_CLICK_MAINPAGE;
}
