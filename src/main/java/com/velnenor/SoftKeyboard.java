/*
 * An input method whose view is a tabbed page of asset images: as the text before the cursor
 * changes it suggests images whose names start with the last word, and a tapped image is written
 * to a file and sent to the app being typed into. onCreate sets the static tracker, device id and
 * purchase payload, and registers the service as BrowserWebView's host. onCreateInputView builds
 * the gallery, grid and tabs, and onStartInputView records the target package that ShareHelper
 * reads. onUpdateSelection does nothing until onCreateInputView has made the gallery.
 */
package com.velnenor;

import android.inputmethodservice.InputMethodService;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;

import com.velnenor.keyboards.premium.BrowserWebView;
import com.velnenor.keyboards.premium.GooglePlusButtonInit;
import com.velnenor.keyboards.premium.ImageAdapter;
import com.velnenor.keyboards.premium.ImageGallery;
import com.velnenor.keyboards.premium.Refreshable;
import com.velnenor.keyboards.premium.ShareHelper;
import com.velnenor.keyboards.premium.Tabs;
import com.velnenor.keyboards.premium.UrlImageView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;
import com.iconme.lakers.R;

import java.util.Objects;

/** The image keyboard: it sends images to the app being typed into. */
public class SoftKeyboard extends InputMethodService {
	public static Tracker tracker;
	public static int deviceId;
	public static String purchasePayload;
	public static String targetPackage;

	public ShareHelper shareHelper;
	public Tabs tabs;
	ImageGallery gallery;
	Refreshable grid;

	public static void logException(String message, Exception e) {
		android.util.Log.e("SoftKeyboard", message, e);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new Tracker();
		// Objects.hashCode gives 0 when ANDROID_ID is null, so deviceId is then 0 and the payload
		// is "0".
		deviceId = Objects.hashCode(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		purchasePayload = String.valueOf(deviceId);
		shareHelper = new ShareHelper(this);
		BrowserWebView.host = this;
	}

	@Override
	public View onCreateInputView() {
		View view = getLayoutInflater().inflate(R.layout.input, null);
		// This is 56 dp in pixels, truncated; at density 2.625 that is 147.
		gallery = new ImageGallery(this, (int) (56 * getResources().getDisplayMetrics().density));
		ImageAdapter adapter = new ImageAdapter(gallery, "tab_suggest", this);
		((GridView) view.findViewById(R.id.image_grid)).setAdapter(adapter);
		// The adapter is kept as Refreshable so onUpdateSelection can rebind the grid after new
		// suggestions.
		grid = adapter;
		tabs = new Tabs((ViewGroup) view.findViewById(R.id.tab_bar), (ViewGroup) view.findViewById(R.id.tab_pages));
		tabs.addTab("ic_suggest_button.png", "tab_suggest");
		tabs.addTab("ic_google_search_button.png", "tab_google_images");
		tabs.selectTab("ic_suggest_button.png", "tab_suggest");
		new GooglePlusButtonInit(this, (PlusOneButton) view.findViewById(R.id.plus_one_button));
		return view;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		targetPackage = info.packageName;
	}

	/** Suggests the images for the word before the cursor. */
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		InputConnection input = getCurrentInputConnection();
		if (input == null || gallery == null) {
			return;
		}
		// Limit -1 keeps trailing empty pieces: "so sm" ends in "sm", while "so " ends in "", for
		// which suggest adds nothing; a null text becomes the word "null".
		String[] words = String.valueOf(input.getTextBeforeCursor(40, 0)).split("\\s", -1);
		gallery.suggest(words[words.length - 1]);
		grid.refresh();
	}

	/** Sends the tapped image to the app being typed into. */
	public void onImageClicked(String tab, View view) {
		String url = ((UrlImageView) view).getMyUrl();
		// The image is scaled to the gallery's size and sent as PNG only when the URL ends in
		// ".png", else as JPEG.
		shareHelper.shareBitmap(ImageGallery.loadBitmap(this, url, gallery.imageSize), tab, url.endsWith(".png"));
	}
}
