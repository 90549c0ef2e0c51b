/*
 * Callbacks for moving forward in, skipping or finishing a guide sequence.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.guide;

/**
 * guide actions
 *
 */
public interface GuideActions {

	public void onGuideNext(); 
	public void onGuideSkip();
	public void onGuideFinish();
}
