/*
 * Forwards a tap on a gallery image view to the keyboard's image-click handler, always tagging it
 * as coming from the suggestions tab.
 */
package com.velnenor.keyboards.premium;

import android.view.View;

import com.velnenor.utils.Log;

final class AdapterItemClickListener implements View.OnClickListener {
	final ImageAdapter adapter;

	AdapterItemClickListener(ImageAdapter imageAdapter) {
		adapter = imageAdapter;
	}

	@Override
	public final void onClick(View view) {
		Log.i("ImageClick", "item clicked from View");
		adapter.gallery.keyboard
				.onImageClicked("tab_suggest", view);
	}
}
