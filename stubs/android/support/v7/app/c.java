// Stand-in for the shrunk support library's activity base, android.support.v7.app.c: Android's own Activity.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
	// b(1) asks for window feature 1, no title.
	public boolean b(int featureId) {
		return requestWindowFeature(featureId);
	}
}
