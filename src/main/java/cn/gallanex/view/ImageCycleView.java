/*
 * One ImageView fills the frame and a TextView sits at its bottom. setImageResources stores two
 * parallel lists and calls show(0). show then reposts the cycle Runnable on the view's own queue,
 * so each step schedules the next. The field position is shared by show, the cycle and the tap
 * listener.
 */
package cn.gallanex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Banner carousel: shows each image in turn with the title of the same index, moves on by itself
 * and wraps round after the last image; a tap on the image is reported to the listener.
 */
public class ImageCycleView extends FrameLayout {
	private static final long CYCLE_DELAY = 3000;
	private final ImageView imageView;
	private final TextView titleView;
	/**
	 * Holds drawable resource ids. imageTitleList must have at least as many entries, since both
	 * lists are read at the same index.
	 */
	private ArrayList<Integer> imageUrlList;
	private ArrayList<String> imageTitleList;
	/**
	 * Index of the image shown now, always within 0..size-1 once show has run.
	 */
	private int position;
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// show wraps the index: with three images, position 2 becomes 3 % 3 = 0.
			show(position + 1);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(16, 8, 16, 8);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setImageResources(ArrayList<Integer> imageUrlList, ArrayList<String> imageTitleList,
			final ImageCycleViewListener listener, int stype) {
		this.imageUrlList = imageUrlList;
		this.imageTitleList = imageTitleList;
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onImageClick(position, v);
			}
		});
		// Starts the cycle. Calling setImageResources again restarts at image 0 without a second
		// timer, because show first removes any pending run.
		show(0);
	}

	private void show(int index) {
		// Removing the pending run first keeps a single timer, whether show was called by the
		// timer or by setImageResources.
		removeCallbacks(cycle);
		// The list must not be empty: with size 0 this throws ArithmeticException.
		position = index % imageUrlList.size();
		imageView.setImageResource(imageUrlList.get(position));
		titleView.setText(imageTitleList.get(position));
		// The delay counts from this call, so any call to show restarts the three seconds.
		postDelayed(cycle, CYCLE_DELAY);
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
