/*
 * When the +1 button hands over an intent, records a GooglePlus analytics event, stores the intent
 * in a static field of GooglePlusButtonInit, and starts GooglePlusButtonActivity, which can read
 * the intent from that field.
 */
package com.velnenor.keyboards.premium;

import android.content.Intent;

import com.velnenor.SoftKeyboard;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.plus.PlusOneButton;

final class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {
	final GooglePlusButtonInit buttonInit;

	PlusOneClickListener(final GooglePlusButtonInit googlePlusButtonInit) {
		buttonInit = googlePlusButtonInit;
	}

	@Override
	public final void onPlusOneClick(Intent plusOneIntent) {

		// A null intent is ignored, so neither the event nor the activity start happens.
		if (plusOneIntent != null) {
			if (SoftKeyboard.tracker != null) {
				SoftKeyboard.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("GooglePlus")
						.setAction("GooglePlus")
						.setLabel("GooglePlus 215").build());
			}
			GooglePlusButtonInit.plusOneIntent = plusOneIntent;
			Intent intent = new Intent(
					buttonInit.getApplicationContext(),
					GooglePlusButtonActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			buttonInit.startActivity(intent);
		}
	}
}
