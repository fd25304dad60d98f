package com.velnenor.keyboards.premium;

import android.content.Context;
import android.widget.ImageView;

/** An image cell that knows the URL of its image ("" before it has one). */
public final class UrlImageView extends ImageView {
	private String myUrl = "";
	boolean inAssets;

	public UrlImageView(Context context) {
		super(context);
	}

	public void setInAssets(boolean inAssets) {
		this.inAssets = inAssets;
	}

	public String getMyUrl() {
		return myUrl;
	}

	public void setMyUrl(String url) {
		myUrl = url;
	}
}
