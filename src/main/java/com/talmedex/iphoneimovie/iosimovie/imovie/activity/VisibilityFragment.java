/*
 * Fragment base requiring subclasses to handle being made active or inactive.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.support.v4.app.Fragment;

public abstract class VisibilityFragment extends Fragment {
    public abstract void setActive(boolean isActive);
}
