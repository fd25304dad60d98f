/*
 * Click handler for the feedback button shown after a failed purchase: it opens an email draft to
 * the keyboard's support address, puts the error text in the subject line, and reports the
 * feedback event with the purchase session id to analytics.
 */
package com.velnenor.keyboards.premium;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnenor.SoftKeyboard;
import com.google.android.gms.analytics.HitBuilders;
import com.iconme.lakers.R;

final class FeedbackClickListener implements View.OnClickListener {
	final PurchaseActivity activity;
	final String errorText;

	FeedbackClickListener(final PurchaseActivity activity,
			final String errorText) {
		this.activity = activity;
		this.errorText = errorText;
	}

	@Override
	public final void onClick(final View view) {
		String address = activity.getResources().getString(R.string.ime_email);
		Intent mailto = new Intent( Intent.ACTION_SENDTO );
		mailto.setData(Uri.parse("mailto:"));
		mailto.putExtra(Intent.EXTRA_EMAIL,new String[]{address});
		mailto.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.ime_name_short) + " v215 " + errorText );
		mailto.putExtra(Intent.EXTRA_TEXT,activity.getResources().getString(R.string.type_here) + "\n");
		// The draft is started only when some app can handle a mailto intent, because
		// startActivity would otherwise throw; without one, the tap just records the analytics
		// event.
		if (mailto.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(mailto);
		}
		if (SoftKeyboard.tracker != null) {
			SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Purchase").setAction(
					"PurchaseFeedback " + activity.sessionId
							+ " " + errorText).setLabel("Purchase ver: 215").build());
		}
	}
}
