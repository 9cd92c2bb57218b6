package com.cynoria.myoface;

import android.app.Activity;

/**
 * Tab content that both editors hand to their TabHost; the grids in the ViewPager are what shows,
 * so this screen shows nothing.
 */
public class EmptyActivity extends Activity {
}
