package com.velnenor.keyboards.premium;

/** A view that rebinds when the gallery's URLs change. */
public interface Refreshable {
	void refresh();
}
