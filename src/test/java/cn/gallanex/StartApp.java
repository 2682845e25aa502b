/*
 * Runs the real MainActivity under Robolectric with native graphics. Order matters here.
 * server_host must point at the local server before the activity is built. The main looper must be
 * run after the launch and after each click so that fetched data and fragment changes are drawn
 * before each capture. Each capture renders the window's decor view into a PNG file.
 */
package cn.gallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;
import cn.gallanex.util.Constants;

/**
 * The start, not a test: runs the server stand-in, launches MainActivity as Android would, and
 * writes what each tab shows to target/screens. Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and host() gives the matching address for the
		// app to use.
		AppServer server = new AppServer(0);
		Constants.server_host = server.host();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runMainLooper();
		screen(activity, "t2");
		activity.findViewById(R.id.main_tab_t3).performClick();
		runMainLooper();
		screen(activity, "t3");
		server.stop();
	}

	private static void runMainLooper() throws InterruptedException {
		// Sleeps and idles twenty times, about one second in all, so work finished on other
		// threads can post back and be run on the main looper before the capture.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void screen(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since createBitmap throws
		// IllegalArgumentException for a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens, relative to the working directory, when it does not
		// exist.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
