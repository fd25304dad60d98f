package com.velnenor.keyboards.premium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnenor.SoftKeyboard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** The keyboard's images by category, and the suggestions for the word typed. */
public final class ImageGallery {
	/** The folder where images are written to be shared. */
	public static String imageDir;

	static final class Suggestions {
		final ArrayList<String> urls = new ArrayList<>();
	}

	final SoftKeyboard keyboard;
	final HashMap<String, ArrayList<String>> categoryUrls = new HashMap<>();
	final Suggestions suggestions = new Suggestions();
	public final int imageSize;

	public ImageGallery(SoftKeyboard keyboard, int imageSize) {
		this.keyboard = keyboard;
		this.imageSize = imageSize;
		imageDir = keyboard.getExternalFilesDir(null).getPath();
		ArrayList<String> emoticons = new ArrayList<>();
		try {
			for (String name : keyboard.getAssets().list("emoticon")) {
				emoticons.add("emoticon/" + name);
			}
		} catch (IOException e) {
			SoftKeyboard.logException("Caught Exception emoticons", e);
		}
		categoryUrls.put("emoticon", emoticons);
	}

	/** Suggests the images whose file names start with word. */
	public void suggest(String word) {
		suggestions.urls.clear();
		for (String url : categoryUrls.get("emoticon")) {
			if (!word.isEmpty() && url.substring(url.lastIndexOf('/') + 1).startsWith(word)) {
				suggestions.urls.add(url);
			}
		}
	}

	/** The asset at url scaled to size, or null. */
	public static Bitmap loadBitmap(Context context, String url, int size) {
		try (InputStream in = context.getAssets().open(url)) {
			return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), size, size, true);
		} catch (IOException e) {
			SoftKeyboard.logException("Caught Exception loadBitmap " + url, e);
			return null;
		}
	}
}
