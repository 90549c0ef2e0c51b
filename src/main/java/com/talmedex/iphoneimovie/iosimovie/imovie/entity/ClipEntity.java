package com.talmedex.iphoneimovie.iosimovie.imovie.entity;

import java.io.Serializable;

/**
 * One clip on the project's timeline, as the engine plays it. Times are in seconds.
 */
public class ClipEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public float duration;// 素材时长
	public float trimStartTime = 0;// 裁剪开始时间，0表示未裁剪
	public float trimEndTime = 0;// 裁剪结束时间，0表示未裁剪
	public float gVideoClipStartTime = 0;// 在时间轴上的开始时间
}
