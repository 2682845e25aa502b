package cn.gallanex;

import android.app.Activity;

/** Destination screen; the code says nothing of what it holds, so it shows its title (消息) only. */
public class PushMessageActivity extends Activity {
}
