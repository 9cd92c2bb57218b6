// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.common;

import android.content.Context;

/** Looks resources up by name in the context's package. */
public class ResContainer {

	public enum ResType {
		DRAWABLE;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	public static int getResourceId(Context context, ResType type, String name) {
		return context.getResources().getIdentifier(name, type.toString(), context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
