/*
 * Hosts one tab fragment at a time in R.id.main_content. Both tab views send their clicks to
 * onClick, which builds a new fragment and replaces whatever the container holds.
 */
package cn.gallanex;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import cn.gallanex.fragment.MainT2Fragment;
import cn.gallanex.fragment.MainT3Fragment;

/**
 * Launcher: one container holding the services tab (T2) first, and two tab buttons that switch it
 * between the two tabs.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.main_tab_t3).setOnClickListener(this);
		View t2Tab = findViewById(R.id.main_tab_t2);
		t2Tab.setOnClickListener(this);
		// Calling onClick directly with the T2 view places the services tab at start, without a
		// real click.
		onClick(t2Tab);
	}

	@Override
	public void onClick(View v) {
		// Any id other than main_tab_t3 means T2. A new instance is made on every click, so a tab
		// is built anew each time it is shown.
		Fragment tab = v.getId() == R.id.main_tab_t3 ? new MainT3Fragment() : new MainT2Fragment();
		getFragmentManager().beginTransaction().replace(R.id.main_content, tab).commit();
	}
}
