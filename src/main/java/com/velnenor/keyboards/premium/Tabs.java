/*
 * Builds a bar of icon buttons over a set of pages. Each button carries its icon name as its tag
 * and selects its tab on click; selectTab shows only the page whose tag matches and marks only the
 * button whose tag matches the icon.
 */
package com.velnenor.keyboards.premium;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.iconme.lakers.R;

/** The keyboard's tabs: pages tagged with their tab, and an icon button each. */
public final class Tabs {
	final ViewGroup bar;
	final ViewGroup pages;

	public Tabs(ViewGroup bar, ViewGroup pages) {
		this.bar = bar;
		this.pages = pages;
	}

	public void addTab(final String icon, final String tag) {
		ImageButton button = new ImageButton(bar.getContext());
		button.setTag(icon);
		button.setBackgroundResource(R.drawable.my_image_view_selector_emoticon);
		button.setImageBitmap(ImageGallery.loadBitmap(bar.getContext(), icon,
				bar.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size)));
		button.setOnClickListener(v -> selectTab(icon, tag));
		// The button is inserted before the bar's last child; on an empty bar the index is -1,
		// which appends.
		bar.addView(button, bar.getChildCount() - 1);
	}

	public void selectTab(String icon, String tag) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			page.setVisibility(tag.equals(page.getTag()) ? View.VISIBLE : View.GONE);
		}
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setSelected(icon.equals(bar.getChildAt(i).getTag()));
		}
	}
}
