/*
 * A compat text view that sets the system sans-serif typeface at the end of each of its three
 * constructors. Views made in code and views inflated from layouts therefore look alike. A later
 * setTypeface call replaces it.
 */
package com.valrerex.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text in the system's Helvetica-style sans-serif face.
 */
public class HelveticalTextView extends AppCompatTextView {

    public HelveticalTextView(Context context) {
        super(context);
        setTypeface(Typeface.SANS_SERIF);
    }

    public HelveticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SANS_SERIF);
    }

    public HelveticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.SANS_SERIF);
    }
}
