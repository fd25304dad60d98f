/*
 * On the dialog's button, captures the web view as a bitmap and writes it as a JPEG into the image
 * directory under a random name. It then shares that file with SoftKeyboard.targetPackage. Only
 * the latest screenshot file is kept, because the path stored in BrowserWebView is deleted before
 * each new save.
 */
package com.velnenor.keyboards.premium;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.velnenor.SoftKeyboard;

import java.io.File;
import java.io.FileOutputStream;

final class ScreenshotSaveClickListener implements DialogInterface.OnClickListener {
	final WebView webView;

	ScreenshotSaveClickListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Bitmap bitmap = BrowserWebView.captureBitmap(webView);
		if (bitmap != null) {
			// remove the previous screenshot file
			if (BrowserWebView.screenshotPath != null) {
				try {
					new File(BrowserWebView.screenshotPath).delete();
				} catch (Exception e) {
				}
			}
			// save the screenshot to a new file
			String filename = String.valueOf(BrowserWebView.host.shareHelper.random.nextInt());
			// The new path is stored before writing, so the next save deletes this file; a failed
			// write returns without sharing.
			BrowserWebView.screenshotPath = ImageGallery.imageDir + "/screenshot"
					+ filename + ".jpg";
			try {
				FileOutputStream fOut = new FileOutputStream(BrowserWebView.screenshotPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
				fOut.close();
			} catch (Exception e) {
				return;
			}

			// send result to other app
			String packageName = SoftKeyboard.targetPackage;
			Intent targetedShare = BrowserWebView.host.shareHelper.createShareIntent(packageName);

			// When createShareIntent returns null for the target package, the saved file stays on
			// disk but is not sent.
			if (targetedShare != null) {
				File f = new File(BrowserWebView.screenshotPath);
				BrowserWebView.host.shareHelper.attachFile(targetedShare, packageName, f);
				BrowserWebView.host.shareHelper.sendShareIntent(targetedShare, packageName,
						"screenshot", false, false);
			}
		}
	}
}
