package com.cynoria.myoface.host;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: keeps every url a WebView is given, in order, and gives the WebView the size its
 * layout asks for (Robolectric runs no page, so it would stay 0 x 0 and draw nothing).
 */
@Implements(WebView.class)
public class ShadowRecordingWebView extends ShadowWebView {

	/**
	 * Every url passed to loadUrl, in call order with repeats, kept per WebView.
	 */
	public final List<String> loadedUrls = new ArrayList<String>();

	@RealObject
	private WebView realView;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		loadedUrls.add(url);
		super.loadUrl(url);
	}

	@Implementation
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 takes the size from an EXACTLY or AT_MOST spec; an UNSPECIFIED
		// spec still gives 0.
		ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
				ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
				ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Reports a change only when a bound moves; the fields are set directly, so no size-change
		// callbacks run.
		boolean changed = realView.getLeft() != left || realView.getTop() != top
				|| realView.getRight() != right || realView.getBottom() != bottom;
		ReflectionHelpers.setField(View.class, realView, "mLeft", left);
		ReflectionHelpers.setField(View.class, realView, "mTop", top);
		ReflectionHelpers.setField(View.class, realView, "mRight", right);
		ReflectionHelpers.setField(View.class, realView, "mBottom", bottom);
		return changed;
	}
}
