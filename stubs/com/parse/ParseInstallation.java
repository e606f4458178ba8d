package com.parse;

/**
 * Stand-in for the Parse installation record. There is no Parse server, so saving sends nothing.
 */
public class ParseInstallation {

	private static final ParseInstallation currentInstallation = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation() {
		return currentInstallation;
	}

	public void saveInBackground() {
	}
}
