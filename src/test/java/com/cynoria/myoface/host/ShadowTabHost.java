package com.cynoria.myoface.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets the real TabHost run, so tab indicators land in the TabWidget. */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
