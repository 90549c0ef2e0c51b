/*
 * Links a guide ViewPager to its custom page indicator and reports each selected page to
 * analytics.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.talmedex.iphoneimovie.iosimovie.imovie.material.GuideController;
import com.talmedex.iphoneimovie.iosimovie.imovie.view.CustomIndicatorHome;
import com.bellalio.analytics.MobclickAgent;

/**
 * guide page listener
 *
 */
public class GuidePageListener implements ViewPager.OnPageChangeListener {

	private Context context;
	private GuideController guideController;
	/* indicator */
	private CustomIndicatorHome indicator;

	public GuidePageListener(GuideController guideController, Context context, CustomIndicatorHome indicator) {
		this.context = context;
		this.guideController = guideController;
		this.indicator = indicator;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Passes the page index and the fraction scrolled toward the next page, so the indicator
		// follows the swipe.
		indicator.setScrollPosition(arg0, arg1);
	}

	@Override
	public void onPageSelected(final int position) {
		// Page numbers in event names are one-based, so position 0 logs GUIDE_PAGE_1.
		MobclickAgent.onEvent(context, "GUIDE_PAGE_" + (position + 1));
	}

}
