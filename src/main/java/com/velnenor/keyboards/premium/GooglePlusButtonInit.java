package com.velnenor.keyboards.premium;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/** Sets up the keyboard's +1 button for the app's store page. */
public final class GooglePlusButtonInit extends ContextWrapper {
	/** The last click's +1 intent, for GooglePlusButtonActivity to start. */
	static Intent plusOneIntent;

	public GooglePlusButtonInit(Context keyboard, PlusOneButton button) {
		super(keyboard);
		button.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(),
				new PlusOneClickListener(this));
	}
}
