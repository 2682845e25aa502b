// Stand-in for ShareSDK's entry point (the outside sharing SDK, which no registry serves).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}

	/** Both WeChat platforms share through the same WeChat app, so one kind of Platform serves each name. */
	public static Platform getPlatform(String name) {
		// This stub ignores the name, unlike ShareSDK, which returns the platform registered under
		// it.
		return new Platform(context);
	}
}
