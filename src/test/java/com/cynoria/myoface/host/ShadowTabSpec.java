package com.cynoria.myoface.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
