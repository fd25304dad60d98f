package com.velnenor.keyboards.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.iconme.lakers.R;
import com.velnenor.SoftKeyboard;
import com.velnenor.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
	ActivityController<PurchaseActivity> controller;
	PurchaseActivity screen;

	void open(boolean billing) {
		PurchaseActivity.premiumUnlocked = false;
		Start.host(billing);
		controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
		screen = controller.get();
	}

	/** The title, and whether the upgrade button and the wait screen show. */
	String shows() {
		return ((TextView) screen.findViewById(R.id.free_or_premium_title)).getText() + " "
				+ screen.findViewById(R.id.upgrade_button).isShown() + screen.findViewById(R.id.screen_wait).isShown();
	}

	String feedbackSubject() {
		screen.findViewById(R.id.feedback_button).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals("mailto:", mail.getDataString());
		return mail.getStringExtra(Intent.EXTRA_SUBJECT);
	}

	void answer(String sku) throws Exception {
		screen.purchaseListener.onIabPurchaseFinished(new IabResult(0, ""), new Purchase("{productId:" + sku + "}"));
	}

	@Test
	public void opensToTheOfferAndAnUnpaidOrUnverifiedBuyOffersFeedback() {
		open(true);
		assertEquals("Go premium truefalse", shows());
		screen.findViewById(R.id.upgrade_button).performClick();
		assertEquals("Go premium falsefalse", shows());
		assertEquals("ImageKeys v215 R3=1 P=null", feedbackSubject());

		screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{productId:icons_product}").putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
		assertEquals("ImageKeys v215 R3=-1003 P=null", feedbackSubject());
	}

	@Test
	public void withoutBillingSetupFailsAndTheUpgradeCannotLaunch() {
		open(false);
		assertEquals("ImageKeys v215 R1=3", feedbackSubject());
		screen.onUpgradeAppButtonClicked(null);
		assertEquals("Trying to setup Google in-app billing, please wait and try again.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(feedbackSubject().contains("IllegalStateException"));
	}

	@Test
	public void onlyAPaidIconsProductUnlocksPremiumWhileTheScreenLives() throws Exception {
		open(true);
		answer("other_product");
		assertEquals("Go premium truefalse", shows());
		answer("icons_product");
		assertEquals("You are premium. Thank you! falsefalse", shows());
		assertEquals(SoftKeyboard.deviceId, PreferenceManager.getDefaultSharedPreferences(screen).getInt("deviceID", -1));

		controller.pause().stop().destroy();
		answer("icons_product");
		assertEquals("ImageKeys v215 R2=0 P=0", feedbackSubject());
	}
}
