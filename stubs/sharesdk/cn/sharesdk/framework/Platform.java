// Stand-in for ShareSDK's Platform: shares to the WeChat app (com.tencent.mm) as a text intent.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final int ACTION_SHARE = 9;
	private final Context context;
	private PlatformActionListener listener;

	Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Reports onError when WeChat is not installed; else hands it the share and reports onComplete. */
	public void share(ShareParams params) {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(this, ACTION_SHARE, e);
			return;
		}
		context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, params.title)
				.putExtra(Intent.EXTRA_TEXT, params.text + " " + params.url));
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;

		/**
		 * This stub ignores the share type and the bitmap, so every share leaves as a text intent.
		 * In ShareSDK these choose the kind of message sent and its image.
		 */
		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageData(Bitmap imageData) {
		}
	}
}
