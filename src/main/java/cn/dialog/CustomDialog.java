/*
 * Builds a CustomDialog entirely in code. The Builder gathers its values through chained setters,
 * and create() lays them out vertically in a new dialog and wires the button. Title, message and
 * button text are read when create() runs. The listener is read only when the button is tapped.
 */
package cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, a message and one button, which calls its listener and closes the dialog. */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// This is final so the anonymous click listener can pass this same dialog to the
			// caller's listener and then dismiss it.
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(title);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(32, 16, 32, 16);
			TextView messageView = new TextView(context);
			// The framework ids message and button1 let code that holds only the dialog find these
			// two views with findViewById.
			messageView.setId(android.R.id.message);
			messageView.setText(message);
			layout.addView(messageView);
			Button positiveButton = new Button(context);
			positiveButton.setId(android.R.id.button1);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at tap time and is not copied at create(). It
					// must therefore be non-null by then, or the tap throws NullPointerException,
					// and a later setPositiveButton still takes effect. The listener runs before
					// dismiss, so it still sees the dialog showing.
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					dialog.dismiss();
				}
			});
			layout.addView(positiveButton);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
