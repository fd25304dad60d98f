package com.velnenor.keyboards.premium;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.velnenor.SoftKeyboard;
import com.google.android.gms.analytics.HitBuilders;

/**
 * On the dialog's button, captures the web view as a bitmap, switches the keyboard to the Google
 * images tab, hands the bitmap to the share helper as a screenshot and records an analytics event.
 * A null capture does nothing, so the tab does not change.
 */
final class WebSearchClickListener implements DialogInterface.OnClickListener {
	final WebView webView;

	WebSearchClickListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Bitmap bitmap = BrowserWebView.captureBitmap(webView);
		if (bitmap != null) {

			BrowserWebView.host.tabs.selectTab("ic_google_search_button.png","tab_google_images");

			BrowserWebView.host.shareHelper.shareBitmap(bitmap, "screenshot", false);


			if (SoftKeyboard.tracker != null) {
				SoftKeyboard.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("WebEditScreen")
						.setAction("WebEditScreen")
						.setLabel("Web ver: 215").build());
			}
		}
	}
}
