package cn.gallanex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.dialog.CustomDialog;
import cn.gallanex.LoginActivity;
import cn.gallanex.MainActivity;
import cn.gallanex.MerListActivity;
import cn.gallanex.R;
import cn.gallanex.WebViewMoretwoActivity;
import cn.gallanex.util.Constants;

/** The promotion tab as MainActivity hosts it, against the server stand-in; InitTask runs at once. */
@RunWith(RobolectricTestRunner.class)
public class MainT3FragmentTest {
	private AppServer server;
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gallanex", Context.MODE_PRIVATE);

	@Before
	public void startServer() throws Exception {
		server = new AppServer(0);
		// This must be set before any activity is built, since the tab sends its request to this
		// address.
		Constants.server_host = server.host();
		// With Runnable::run as the executor, doInBackground runs synchronously where execute is
		// called. Its result is posted to the main looper, which the idle in click then drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Shows T3 as the merchant merId / loginId (null: none stored) named 小王. */
	private Activity showT3(String merId, String loginId) {
		// putString with null acts like remove, so a null merId or loginId leaves that key unset.
		prefs.edit().putString("merId", merId).putString("loginId", loginId).putString("merName", "小王").commit();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This click creates T3, so the preferences above must be written before it.
		click(activity, R.id.main_tab_t3);
		return activity;
	}

	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns and consumes the next started intent, or null when none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredCountsAndSharebannersInTurn() {
		Activity activity = showT3(null, null);
		// With no count stored, the view shows only the suffix 人.
		assertEquals("人", text(activity, R.id.text_share_men));
		prefs.edit().putString("tgRecordSumLev1", "3").putString("tgRecordSumLev2", "7").commit();
		// Switching away and back builds a new T3, which reads the counts just stored.
		click(activity, R.id.main_tab_t2);
		click(activity, R.id.main_tab_t3);
		assertEquals("3人", text(activity, R.id.text_share_men));
		assertEquals("7人", text(activity, R.id.text_share_men_1));
		ViewGroup adView = (ViewGroup) activity.findViewById(R.id.ad_view);
		// There are two share banners, so the third check sees the wrap back to the first.
		int[] banners = { R.drawable.sharebanner1, R.drawable.sharebanner2, R.drawable.sharebanner1 };
		for (int banner : banners) {
			assertEquals(banner, shadowOf(((ImageView) adView.getChildAt(0)).getDrawable()).getCreatedFromResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	@Test
	public void merchantTotalsAreStoredAndSmsSharesTheRegisterLink() {
		// By the time the SMS tile is clicked, the server's reply for M001 has been stored under
		// tgBalSum, tgRecordSum and tgSmSum.
		Intent sms = click(showT3("M001", "13800000001"), R.id.main_share_note);
		assertEquals("120.50", prefs.getString("tgBalSum", null));
		assertEquals("4", prefs.getString("tgRecordSum", null));
		assertEquals("2", prefs.getString("tgSmSum", null));
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("来自小王的分享 "));
		// The register link is built from server_host, agentId and the stored loginId.
		assertTrue(sms.getStringExtra("sms_body").endsWith(Constants.server_host + "doReg?agentId=10000&mobile=13800000001"));
	}

	@Test
	public void systemShareOffersTheShareTextInAChooser() {
		Intent chooser = click(showT3("M001", "13800000001"), R.id.main_share_qq);
		// The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("示例无卡支付", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("小王"));
	}

	@Test
	public void expiredLoginAsksToLogInAgain() {
		Activity activity = showT3("M001", "unknown");
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals("登录", shadowOf(dialog).getTitle().toString());
		assertEquals("登录失效，请重新登录!！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// button1 is the id CustomDialog gives its button. The click runs the tab's listener,
		// which starts LoginActivity, and then dismisses the dialog.
		dialog.findViewById(android.R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs.getString("tgBalSum", null));
	}

	@Test
	public void serverDownShowsAndStoresNothingButSmsStillSharesTheRegisterLink() {
		// With the server stopped, the request fails, so no dialog appears and no totals are
		// stored. The SMS link is still built from the stored loginId.
		server.stop();
		Activity activity = showT3("M001", "13800000001");
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(prefs.getString("tgBalSum", null));
		String sms = click(activity, R.id.main_share_note).getStringExtra("sms_body");
		// Passing sms as the assertion message shows the actual body if the check fails.
		assertTrue(sms, sms.endsWith(Constants.server_host + "doReg?agentId=10000&mobile=13800000001"));
	}

	@Test
	public void recordAndQrTilesOpenTheirScreens() {
		Activity activity = showT3("M001", "13800000001");
		assertEquals(MerListActivity.class.getName(), click(activity, R.id.main_share_record).getComponent().getClassName());
		Intent qr = click(activity, R.id.main_share_scanning);
		assertEquals(WebViewMoretwoActivity.class.getName(), qr.getComponent().getClassName());
		// The QR URL is checked whole, host included, with merId and loginId in that order.
		assertEquals(Constants.server_host + "createtgqrcode?agentId=10000&merId=M001&loginId=13800000001", qr.getStringExtra("url"));
		assertEquals("小王", qr.getStringExtra("title"));
	}

	@Test
	public void shareSheetOpensAndCancelClosesIt() {
		Activity activity = showT3("M001", "13800000001");
		// The WeChat tile opens a share sheet dialog, which getLatestDialog returns.
		click(activity, R.id.main_weixinfriend);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.txt_cancel).performClick();
		assertFalse(sheet.isShowing());
	}

	@Test
	public void wechatShareReportsMissingWechatOrSendsTheShareText() {
		Activity activity = showT3("M001", "13800000001");
		click(activity, R.id.main_weixinfriend);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的手机未安装微信，请安装……", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing the package in the shadow PackageManager makes getPackageInfo succeed, so the
		// second share starts an intent and reports onComplete.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		click(activity, R.id.main_weixinfriend);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("来自小王的分享 示例无卡支付APP 下载注册地址" + Constants.server_host + "doReg"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
