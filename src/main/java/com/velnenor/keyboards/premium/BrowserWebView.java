package com.velnenor.keyboards.premium;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebView;

import com.velnenor.SoftKeyboard;
import com.iconme.lakers.R;

/** The keyboard's Google image search page; a long press offers its screenshot. */
public final class BrowserWebView extends WebView {
	public static SoftKeyboard host;
	static String screenshotPath;

	public BrowserWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(v -> {
			AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setPositiveButton(R.string.send_screenshot, new ScreenshotSaveClickListener(this))
					.setNegativeButton(R.string.search_images, new WebSearchClickListener(this))
					.create();
			// A dialog of an input method belongs to the input view's window.
			dialog.getWindow().getAttributes().token = getWindowToken();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			dialog.show();
			return true;
		});
		loadUrl("https://www.google.com/imghp");
	}

	/** The view drawn into a bitmap, or null when it has no size. */
	static Bitmap captureBitmap(WebView view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
