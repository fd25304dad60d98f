/*
 * Robolectric helpers shared by PremiumTest, plus a run test that prints and draws the purchase
 * screen and the keyboard. host sets up the billing binding and declares two apps, one taking
 * image shares and one taking mailto. showKeyboard puts the keyboard's input view under an
 * EditText of a plain activity and starts input into it, and type commits text and tells the
 * keyboard the selection moved. Both idle the main looper so posted work runs before the caller
 * checks views.
 */
package com.velnenor.keyboards.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.android.vending.billing.UnpaidBillingService;
import com.velnenor.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/** The start, not a test: Robolectric hosts the app; each screen is printed and drawn to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final String TARGET = "com.example.chat";
	static SoftKeyboard keyboard;
	static Activity targetScreen;

	/** Binds the billing stand-in; declares the target app and a mail app. */
	static void host(boolean billing) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		if (billing) {
			// With billing, binding the Play billing intent connects UnpaidBillingService; without
			// it the action cannot bind, so startSetup fails with 3.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind.setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "Billing"), new UnpaidBillingService());
		} else {
			shadowOf(app).declareActionUnbindable(bind.getAction());
		}
		IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
		mail.addDataScheme("mailto");
		for (IntentFilter filter : new IntentFilter[] {IntentFilter.create(Intent.ACTION_SEND, "image/*"), mail}) {
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			// The image filter goes to TARGET's Main activity, and the mailto filter goes to
			// com.example.mail's.
			ComponentName main = new ComponentName(filter == mail ? "com.example.mail" : TARGET, "Main");
			packages.addActivityIfNotPresent(main);
			packages.addIntentFilterForActivity(main, filter);
		}
	}

	/** Shows the keyboard's input view under a text field of the target app. */
	static void showKeyboard() {
		keyboard = Robolectric.setupService(SoftKeyboard.class);
		targetScreen = Robolectric.buildActivity(Activity.class).setup().get();
		EditText field = new EditText(targetScreen);
		LinearLayout column = new LinearLayout(targetScreen);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(field);
		column.addView(keyboard.onCreateInputView());
		targetScreen.setContentView(column);
		// As the system does when the field takes focus:
		EditorInfo info = new EditorInfo();
		// Sets the private field behind getCurrentInputConnection to the EditText's connection, so
		// typed text and onUpdateSelection both act on the field.
		ReflectionHelpers.setField(keyboard, "mStartedInputConnection", field.onCreateInputConnection(info));
		// onStartInputView copies this into SoftKeyboard.targetPackage.
		info.packageName = TARGET;
		keyboard.onStartInputView(info, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(String text) {
		keyboard.getCurrentInputConnection().commitText(text, 1);
		// The positions passed are arbitrary, because the keyboard reads the text before the
		// cursor itself.
		keyboard.onUpdateSelection(0, 0, 0, 0, -1, -1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		host(true);
		show("purchase", Robolectric.buildActivity(PurchaseActivity.class).setup().get());
		showKeyboard();
		type("I am so sm");
		show("keyboard", targetScreen);
	}

	static void show(String name, Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + name + " screen");
		print(root);
		// The picture is drawn at the decor view's laid-out size, and the PNG goes to target/
		// under the working directory.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void print(View view) {
		// A GONE or INVISIBLE view and its subtree are skipped, so only the selected tab page
		// prints.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		} else if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof UrlImageView) {
			System.out.println("image: " + ((UrlImageView) view).getMyUrl());
		} else if (view instanceof ImageButton) {
			System.out.println("tab: " + view.getTag() + (view.isSelected() ? " (selected)" : ""));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
