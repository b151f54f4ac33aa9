// Stand-in for the shrunk support library's alert dialog, android.support.v7.app.b, whose builder
// is a_2: each call hands on to Android's own AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {
	public static class a_2 {
		private final AlertDialog.Builder builder;

		public a_2(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		// title
		public a_2 a(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		// message
		public a_2 b(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		public a_2 a(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		// the button
		public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public a_2 a(DialogInterface.OnDismissListener listener) {
			builder.setOnDismissListener(listener);
			return this;
		}

		// shows the dialog
		public AlertDialog c() {
			return builder.show();
		}
	}
}
