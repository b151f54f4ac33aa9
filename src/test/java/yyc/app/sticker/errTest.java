/*
 * Checks that an exception escaping any thread starts err, whose dialog shows the exception and
 * whose positive button copies that text to the clipboard and closes the activity.
 */
package yyc.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class errTest {
	@Test
	public void crashOnAnyThreadOpensErrWhoseButtonCopiesTheText() throws Exception {
		// The exception is thrown on a thread of its own, so it goes to the default uncaught
		// handler and not to JUnit.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("坏了");
			}
		});
		worker.start();
		worker.join();
		// Runs whatever the handler posted to the main thread before the started intent is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();

		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		err activity = Robolectric.buildActivity(err.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The text is the Throwable's toString form: class name, a colon, then the message.
		assertEquals("java.lang.IllegalStateException: 坏了", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("java.lang.IllegalStateException: 坏了", clipboard.getText().toString());
		// Copying also ends the activity.
		assertTrue(activity.isFinishing());
	}
}
