/*
 * launch finds the activity through the package's launch intent, so the test follows the manifest
 * rather than a class it names, and builds the activity through its whole start-up.
 */
package yyc.app.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Starts the launcher that the manifest names, as a phone would, and waits until every cell of the
// grid shows its thumbnail or its name.
class Phone {
	static ViewGroup launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("yyc.app.sticker");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		ViewGroup grid = activity.findViewById(R.id.mainRecyclerView1);
		// Polls at most 500 times, 10 ms apart, which is about five seconds, and returns the grid
		// even if it never settles, leaving the failure to the caller's asserts.
		for (int i = 0; i < 500 && !shown(grid); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return grid;
	}

	static boolean shown(ViewGroup grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (((ImageView) cell.findViewById(R.id.itemImageView1)).getDrawable() == null
					&& cell.findViewById(R.id.itemTextView1).getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		// An empty grid does not count as shown, so the wait goes on until cells are laid out.
		return grid.getChildCount() > 0;
	}
}
