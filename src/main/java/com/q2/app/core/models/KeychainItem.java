/*
 * Carries an action, pin, service and value as plain strings with getters and setters; nothing is
 * initialised, so unset fields read as null.
 */
package com.q2.app.core.models;

public class KeychainItem {

	private String action;
	private String pin;
	private String service;
	private String value;

	public String getAction() {
		return action;
	}

	public String getPin() {
		return pin;
	}

	public String getService() {
		return service;
	}

	public String getValue() {
		return value;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
