/*
 * Starts the +1 intent last stored in GooglePlusButtonInit for a result, and finishes as soon as
 * any result comes back; it finishes at once when no intent is stored.
 */
package com.velnenor.keyboards.premium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts the +1 intent for result, and closes when it returns. */
public final class GooglePlusButtonActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GooglePlusButtonInit.plusOneIntent == null) {
			finish();
		} else {
			startActivityForResult(GooglePlusButtonInit.plusOneIntent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}
}
