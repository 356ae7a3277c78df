/*
 * Stand-in for the SwitchLayout library (com.tandong.swichlayout), written from the app's calls:
 * fades an activity's window content in or out.
 */
package com.tandong.swichlayout;

import android.app.Activity;
import android.view.View;

public class SwitchLayout {

	private static final long DURATION = 300;

	public static void getFadingIn(Activity activity) {
		View content = activity.getWindow().getDecorView();
		content.setAlpha(0f);
		content.animate().alpha(1f).setDuration(DURATION);
	}

	/** Fades the content out, then finishes the activity when finish is true. */
	public static void getFadingOut(final Activity activity, final boolean finish) {
		activity.getWindow().getDecorView().animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
			public void run() {
				if (finish) {
					activity.finish();
				}
			}
		});
	}
}
