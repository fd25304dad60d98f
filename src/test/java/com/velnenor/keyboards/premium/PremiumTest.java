/*
 * Robolectric tests that drive the purchase screen and the keyboard through their views and check
 * what each action shows, mails or shares. Before each test, Start hosts billing and shows the
 * keyboard under the target app's field; purchase tests then reopen PurchaseActivity with or
 * without a billing service. Outcomes are read from the feedback mail subject, the title and
 * visibility text, and the next started intent with the file it points to.
 */
package com.velnenor.keyboards.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.iconme.lakers.R;
import com.velnenor.SoftKeyboard;
import com.velnenor.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The purchase screen, then the keyboard in the target app, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {
	ActivityController<PurchaseActivity> controller;
	PurchaseActivity screen;
	View input;
	GridView grid;

	@Before
	public void showKeyboard() {
		Start.host(true);
		Start.showKeyboard();
		input = Start.targetScreen.getWindow().getDecorView();
		grid = input.findViewById(R.id.image_grid);
	}

	void open(boolean billing) {
		// The premium flag is static and outlives a screen, so each open resets it.
		PurchaseActivity.premiumUnlocked = false;
		Start.host(billing);
		controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
		screen = controller.get();
	}

	String shows() {
		// The title, then the visibility of the upgrade button and of the wait screen, run
		// together, e.g. "Go premium truefalse".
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
		// Calls the purchase listener directly with response 0, so no signature is checked; the
		// JSON has no purchaseState, so the state reads 0.
		screen.purchaseListener.onIabPurchaseFinished(new IabResult(0, ""), new Purchase("{productId:" + sku + "}"));
	}

	@Test
	public void opensToTheOfferAndAnUnpaidOrUnverifiedBuyOffersFeedback() {
		open(true);
		assertEquals("Go premium truefalse", shows());
		screen.findViewById(R.id.upgrade_button).performClick();
		// The buy ends with response 1 from UnpaidBillingService, shown in the subject as R3=1.
		assertEquals("ImageKeys v215 R3=1 P=null", feedbackSubject());

		// A result with response 0 but a signature that does not verify under the app's key ends
		// as -1003.
		screen.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{productId:icons_product}").putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
		assertEquals("ImageKeys v215 R3=-1003 P=null", feedbackSubject());
	}

	@Test
	public void withoutBillingSetupFailsAndTheUpgradeCannotLaunch() {
		open(false);
		// The service cannot bind, so startSetup reports 3 at once, shown as R1=3.
		assertEquals("ImageKeys v215 R1=3", feedbackSubject());
		// Launching without setup throws IllegalStateException, which the screen shows as a toast
		// and puts in the feedback subject.
		screen.onUpgradeAppButtonClicked(null);
		assertNotNull(ShadowToast.getLatestToast());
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

		// After the screen is destroyed, the answer still arrives and is reported in the subject
		// as R2=0 P=0.
		controller.destroy();
		answer("icons_product");
		assertEquals("ImageKeys v215 R2=0 P=0", feedbackSubject());
	}

	String cells() {
		String urls = "";
		for (int i = 0; i < grid.getChildCount(); i++) {
			// substring(9) drops the "emoticon/" prefix, so "emoticon/sad.png" becomes "sad.png".
			urls += ((UrlImageView) grid.getChildAt(i)).getMyUrl().substring(9) + " ";
		}
		return urls;
	}

	Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	File shared(String type) {
		Intent share = started();
		// Action, package and type are compared as one string, e.g. "android.intent.action.SEND" +
		// TARGET + "image/png".
		assertEquals(Intent.ACTION_SEND + Start.TARGET + type, share.getAction() + share.getPackage() + share.getType());
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.exists() && file.getParent().equals(ImageGallery.imageDir));
		return file;
	}

	void pressBrowser(int button) {
		// The web engine, absent here, hands a long press to the listener and sizes the page.
		View browser = input.findViewWithTag("tab_google_images");
		shadowOf(browser).getOnLongClickListener().onLongClick(browser);
		// A 320 by 240 size makes captureBitmap draw a bitmap instead of returning null.
		ReflectionHelpers.setField(browser, "mRight", 320);
		ReflectionHelpers.setField(browser, "mBottom", 240);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theGridSuggestsImagesForTheWordBeforeTheCursorThenEmoticons() {
		Start.type("so sm");
		// The first cell is the suggestion for "sm", and the emoticons follow it.
		assertEquals("smile.png heart.png sad.png smile.png ", cells());
		Start.type(" h");
		// The text is now "so sm h", so the last word is "h" and heart.png leads.
		assertEquals("heart.png heart.png sad.png smile.png ", cells());
	}

	@Test
	public void aTapSendsThatImageToTheTargetAppOnly() throws Exception {
		Start.type("sad");
		grid.getChildAt(0).performClick();
		byte[] png = Files.readAllBytes(shared("image/png").toPath());
		// At density 1, 56 dp is 56 pixels, so (28, 28) is the center; the sent PNG must keep the
		// asset's color there.
		assertEquals(Color.rgb(60, 120, 230), BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(28, 28));
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Share tab_suggest " + Start.TARGET));

		EditorInfo notes = new EditorInfo();
		notes.packageName = "com.example.notes";
		// No activity of com.example.notes takes image shares, so createShareIntent returns null
		// and no intent starts.
		Start.keyboard.onStartInputView(notes, true);
		grid.getChildAt(0).performClick();
		assertNull(started());
	}

	@Test
	public void aLongPressOnTheBrowserSendsAScreenshotOrSearchesImages() {
		View browserTab = input.findViewWithTag("ic_google_search_button.png");
		browserTab.performClick();
		pressBrowser(AlertDialog.BUTTON_POSITIVE);
		File first = shared("image/jpeg");
		pressBrowser(AlertDialog.BUTTON_POSITIVE);
		// The second screenshot must remove the file of the first.
		assertFalse(first.exists());
		shared("image/jpeg");

		input.findViewWithTag("ic_suggest_button.png").performClick();
		// The search button pressed from the suggest tab brings back the image search tab and
		// still shares a JPEG.
		pressBrowser(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(browserTab.isSelected() && input.findViewWithTag("tab_google_images").isShown());
		shared("image/jpeg");
	}

	@Test
	public void aPlusOneClickStartsThePlusOneIntentFromItsOwnTask() {
		input.findViewById(R.id.plus_one_button).performClick();
		Intent intent = started();
		assertEquals(GooglePlusButtonActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

		GooglePlusButtonActivity activity = Robolectric.buildActivity(GooglePlusButtonActivity.class, intent)
				.create().get();
		Intent plusOne = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(plusOne.getDataString().endsWith("details?id=com.iconme.lakers"));
		// Any result, even code 0 with no data, finishes the activity.
		shadowOf(activity).receiveResult(plusOne, 0, null);
		assertTrue(activity.isFinishing());
	}
}
