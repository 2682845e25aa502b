/*
 * Robolectric tests of the services tab as MainActivity shows it at start. Each test builds the
 * activity afresh, clicks a view by id and idles the main looper so posted work runs. It then
 * checks the hosted fragment, the carousel, the next started Intent or the latest toast.
 */
package cn.gallanex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.gallanex.MainActivity;
import cn.gallanex.PushMessageActivity;
import cn.gallanex.R;
import cn.gallanex.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainT2FragmentTest {
	/**
	 * setup() drives create, start and resume and makes the window visible, so onCreate has
	 * already placed T2.
	 */
	private Activity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted before the started activity is read.
		// getNextStartedActivity returns null when nothing was started, and it consumes the
		// intent, so each one can be read only once.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsServicesTabAndTabsSwitch() {
		Activity activity = start();
		// findFragmentById returns the fragment now in the container, so each check follows the
		// latest replace.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof MainT2Fragment);
		click(activity, R.id.main_tab_t3);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof MainT3Fragment);
		click(activity, R.id.main_tab_t2);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof MainT2Fragment);
	}

	@Test
	public void carouselShowsEachBannerWithItsTitleInTurnAndWraps() {
		ViewGroup adView = (ViewGroup) start().findViewById(R.id.ad_view);
		// There are four checks over three banners, so the fourth checks the wrap from banner3
		// back to banner1.
		int[] banners = { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner1 };
		String[] titles = { "广州", "北京", "深圳", "广州" };
		for (int i = 0; i < banners.length; i++) {
			// Child 0 is the ImageView and child 1 the title TextView, in the order ImageCycleView
			// adds them. The shadow reports the resource id the drawable was made from.
			assertEquals(banners[i], shadowOf(((ImageView) adView.getChildAt(0)).getDrawable()).getCreatedFromResId());
			assertEquals(titles[i], ((TextView) adView.getChildAt(1)).getText().toString());
			// Three seconds of looper time equals CYCLE_DELAY, so each idle advances the carousel
			// by exactly one image.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	@Test
	public void rechargeTileOpensRechargePageForTheStoredMerchant() {
		// This is written before start() so the tab already has merId 123 when the tile is
		// clicked. commit() writes at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("gallanex", Context.MODE_PRIVATE).edit().putString("merId", "123").commit();
		Intent intent = click(start(), R.id.main_t2_1);
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// endsWith leaves the host open, so the check holds whatever server_host is.
		assertTrue(intent.getStringExtra("url").endsWith("extSysLogin?agentId=10000&merId=123&extSysId=0001"));
		assertEquals("手机充值", intent.getStringExtra("title"));
	}

	@Test
	public void fixedTileShowsItsPageUnderItsTitle() {
		Intent intent = click(start(), R.id.main_t2_5);
		// The tile's intent is fed to a real WebViewActivity to check that its extras reach the
		// screen. Child 0 of the content frame is the WebView set as the content view.
		Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.jd.com", shadowOf(webView).getLastLoadedUrl());
		assertEquals("京东商城", page.getTitle().toString());
	}

	@Test
	public void comingSoonTileShowsNotice() {
		click(start(), R.id.main_t2_6);
		// ShadowToast records the text of the last toast shown, so it can be checked without
		// drawing.
		assertEquals("敬请期待!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageIconOpensPushMessages() {
		Intent intent = click(start(), R.id.imageView1);
		assertEquals(PushMessageActivity.class.getName(), intent.getComponent().getClassName());
	}
}
