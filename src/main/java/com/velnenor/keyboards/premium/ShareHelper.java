/*
 * Sends an image to the app recorded in SoftKeyboard.targetPackage. shareBitmap first checks that
 * the package has an ACTION_SEND activity for images, then writes the bitmap to a randomly named
 * file in ImageGallery.imageDir, attaches it by file URI and starts the intent, logging a Share
 * event when a tracker exists. Nothing is written when no activity of the package accepts the
 * share, and nothing is sent when writing fails.
 */
package com.velnenor.keyboards.premium;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velnenor.SoftKeyboard;
import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Sends image files to another app with ACTION_SEND. */
public final class ShareHelper {
	public final Random random = new Random();
	final Context context;

	public ShareHelper(Context context) {
		this.context = context;
	}

	/** An image share to pkg, or null when pkg takes none. */
	public Intent createShareIntent(String pkg) {
		if (pkg == null) {
			return null;
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkg);
		return context.getPackageManager().queryIntentActivities(share, 0).isEmpty() ? null : share;
	}

	public void attachFile(Intent share, String pkg, File file) {
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	}

	public void sendShareIntent(Intent share, String pkg, String what, boolean png, boolean gif) {
		share.setType(png ? "image/png" : gif ? "image/gif" : "image/jpeg");
		// The context here is not an activity, so starting an activity from it needs a new task.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(share);
		if (SoftKeyboard.tracker != null) {
			SoftKeyboard.tracker.send(new HitBuilders.EventBuilder().setCategory("Share")
					.setAction("Share " + what + " " + pkg).setLabel("Share ver: 215").build());
		}
	}

	/** Writes bitmap under imageDir and sends it to targetPackage. */
	public void shareBitmap(Bitmap bitmap, String what, boolean png) {
		String pkg = SoftKeyboard.targetPackage;
		Intent share = createShareIntent(pkg);
		if (share == null) {
			return;
		}
		// The name is a random int, e.g. "-512.png"; a repeated number overwrites the older file.
		File file = new File(ImageGallery.imageDir, random.nextInt() + (png ? ".png" : ".jpg"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			SoftKeyboard.logException("Caught Exception shareBitmap", e);
			return;
		}
		attachFile(share, pkg, file);
		sendShareIntent(share, pkg, what, png, false);
	}
}
