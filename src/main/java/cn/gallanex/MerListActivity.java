package cn.gallanex;

import android.app.Activity;

/** Destination screen; the code says nothing of what it holds, so it shows its title (推广记录) only. */
public class MerListActivity extends Activity {
}
