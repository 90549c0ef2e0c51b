package com.eftimoff.viewpagertransformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the page transformer library's cube-out transformer (not on Maven Central): turns
 * each page about its outer edge as it leaves, like the faces of a cube seen from outside.
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
