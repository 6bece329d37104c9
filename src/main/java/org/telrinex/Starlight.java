/*
 * Shows StarView full screen with an indeterminate loading dialog over it. onDestroy clears
 * StarView's animation and recycles its bitmaps only when bitmapinitfineshed is set, so a screen
 * closed before its frames exist recycles nothing.
 */
package org.telrinex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import telrinex.coolflashlightfree.R;

/**
 * Full-screen StarView. The dialog shows until StarView has built its star frames and dismisses
 * it.
 */
public class Starlight extends Activity {

	StarView starView;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		starView = new StarView(this);
		setContentView(starView);
		// The last argument, true, makes the dialog indeterminate.
		dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
	}

	@Override
	protected void onDestroy() {
		// Once the screen is gone, detaches the tick animation before the bitmaps it uses are
		// recycled; until the frames are built there are none.
		starView.setAnimation(null);
		if (starView.bitmapinitfineshed)
			starView.recycleBitmaps();
		super.onDestroy();
	}
}
