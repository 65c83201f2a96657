package com.q2.app.core.models;

/**
 * One message of the web app's push bridge, read by Gson: the action ("enroll", "unenroll",
 * "getEnrollment") and its details as a JSON string; both stay null when absent.
 */
public class PushExtensionItem {

	/**
	 * There are no setters or constructor; Gson fills these fields by name.
	 */
	private String action;
	private String data;

	public String getAction() {
		return action;
	}

	public String getData() {
		return data;
	}
}
