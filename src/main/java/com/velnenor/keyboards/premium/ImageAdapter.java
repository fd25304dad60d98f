/*
 * Feeds the gallery's image grid. Positions below the suggestion count map to suggestion URLs, and
 * the rest map to the emoticon category list. Each cell is a UrlImageView whose bitmap is loaded
 * through ImageGallery.loadBitmap at the gallery's image size, and taps on it go to
 * AdapterItemClickListener. The gallery calls refresh() to signal that its lists changed, so the
 * grid rebinds.
 */
package com.velnenor.keyboards.premium;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iconme.lakers.R;

import java.util.ArrayList;

public final class ImageAdapter extends BaseAdapter implements
		Refreshable {

	ImageGallery gallery;
	private String tag;
	private Context context;

	public ImageAdapter(ImageGallery imageGallery, String tag, Context context) {
		this.gallery = imageGallery;
		this.tag = tag;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The total is suggestions plus emoticons, and a missing emoticon category counts as zero:
		// 5 suggestions and no emoticon list give 5.
		ArrayList<String> emoticons = gallery.categoryUrls
				.get("emoticon");
		int count = 0;
		if (emoticons != null) {
			count = emoticons.size();
		}
		return count + gallery.suggestions.urls.size();
	}

	@Override
	public final Object getItem(int position) {

		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private View loadImageView(String url, View convertView) {
		// A null URL always gets a fresh placeholder view and never reuses the recycled one.
		if (url == null) {
			// no url: show the smiley placeholder
			UrlImageView imageView = new UrlImageView(context);
			imageView.setInAssets(true);
			imageView.setImageDrawable(context
					.getResources().getDrawable(R.drawable.sym_keyboard_smiley));
			return imageView;
		} else {
			// Try to re-use convertView if its not null,
			// if it is null, make a new UrlImageView
			UrlImageView thisImageView = (UrlImageView) convertView;
			if (convertView == null) {
				thisImageView = new UrlImageView(
						context);
				thisImageView.setInAssets(true);

				thisImageView.setFocusable(false);
				thisImageView.setFocusableInTouchMode(false);
				thisImageView.setClickable(true);
				thisImageView.setPadding(0, 0, 0, 0);
				thisImageView.setVerticalScrollBarEnabled(false);
				thisImageView.setHorizontalScrollBarEnabled(false);
			}
			// The bitmap is reloaded only when the URL differs, so a recycled view that already
			// shows the same image skips the load.
			if (thisImageView.getMyUrl().equals(url) == false) {
				Bitmap bitmap = ImageGallery.loadBitmap(context,
						url, gallery.imageSize);
				thisImageView.setImageBitmap(bitmap);
				thisImageView.setMyUrl(url);
			}

			// Each bind attaches a new listener, and every one of them routes back through this
			// adapter's gallery.
			thisImageView.setOnClickListener(new AdapterItemClickListener(this));

			return thisImageView;
		}
	}

	@Override
	public final View getView(
			int position, View convertView, ViewGroup parent) {
		String url = null;
		int pos = 0;
		int suggestionCount = gallery.suggestions.urls.size();
		if (position < suggestionCount) {
			// regular image view
			pos = position;
			url = gallery.suggestions.urls
					.get(pos);
			convertView = loadImageView(url, convertView);
			convertView.setBackgroundResource(R.drawable.my_image_view_selector);
			return convertView;
		} else { // emoticon image view
			// With 4 suggestions, position 6 maps to emoticon index 2.
			pos = position - suggestionCount;
			ArrayList<String> emoticons = gallery.categoryUrls
					.get("emoticon");
			if (emoticons == null) {
				return convertView;
			}
			url = emoticons.get(pos);
			convertView = loadImageView(url, convertView);
			convertView.setBackgroundResource(R.drawable.my_image_view_selector_emoticon);
			return convertView;
		}
	}

	@Override
	public final void refresh() {
		this.notifyDataSetChanged();
	}
}
