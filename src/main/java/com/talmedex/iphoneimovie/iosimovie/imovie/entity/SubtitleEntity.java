/*
 * Holds one subtitle's text, timing, style, placement, rotation and drag path as public fields. It
 * is Serializable, so a subtitle can be stored or passed on with the rest of a project. toString
 * prints only some of the fields.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xvideo.videoeditor.database.FxMoveDragEntity;

/**
 * 字幕文字实体类
 * 
 */
public class SubtitleEntity implements Serializable {
	/**
	 * Public rather than private, but it still fixes the serialized form's version at 1.
	 */
	public static final long serialVersionUID = 1L;
	public String text;// 字幕文字内容
	public float startTime;// 字幕有效起始时间
	public float endTime;// 字幕有效结束时间
	public float textSize;
	public int textColor;
	public String content;
	public float textFontSize; //字体尺寸
	public boolean isBold; //是否粗体
	public boolean isSkew; //是否斜体
	public float textPosX;// 字幕纹理的显示位置信息
	public float textPosY;
	public float scale;// 字幕纹理的显示缩放信息
	public boolean isShadow;//是否有阴影效果
	public float subtitleWidth;// 字幕最大的宽度
	public float subtitleHeight;// 字幕最大的高度
	public float subtitleEditorTime;// 字幕编辑时长
	public int subtitleIsFadeShow;// 0是没有淡入淡出效果，1是有淡入淡出效果
	/**
	 * Each new subtitle starts with its own empty list.
	 */
	public List<FxMoveDragEntity> moveDragList = new ArrayList<FxMoveDragEntity>();
	public int textRotation; // 旋转角度

	public int effectMode = 0;
	
	public String textFontType;//字体类型
	public String subtitleTextPath;
	public int textAlpha;//字幕透明度
	public String subtitleU3dPath;
	public int textAlign;//字幕对齐方式
	@Override
    public String toString(){
    	// Prints content rather than text, and leaves out the style flags, size limits and
    	// moveDragList.
    	String str="TextEntity Object Info:\n";
		str+="content:"+content+"\n";
		str+="startTime:"+startTime+"\n";
		str+="endTime:"+endTime+"\n";
		str+="textSize:"+textSize+"\n";
		str+="textColor:"+textColor+"\n";
		str+="textPosX:"+textPosX+"\n";
		str+="textPosY:"+textPosY+"\n";
		str+="textRotation:"+textRotation+"\n";
		str+="textFontType:"+textFontType+"\n";
		return str;
	}
}
