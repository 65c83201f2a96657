/*
 * Holds a user id and password pair, both starting as empty strings.
 */
package com.q2.app.core.models;

public class AuthenticationItem {

	public String userid = "";
	public String password = "";

}
