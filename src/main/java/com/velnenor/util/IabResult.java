/*
 * Carries a billing response code and message; only code 0 counts as success, and toString gives
 * e.g. "IabResult: Billing setup (response: 0)".
 */
package com.velnenor.util;

/** A billing operation's response code and message. */
public class IabResult {
	final int response;
	final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
