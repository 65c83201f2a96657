package com.q2.app.ws.models;

// Field names double as the JSON keys, so they must not be renamed.
@SuppressWarnings("unused")
public class LocationsResponseEntity {

	/**
	 * The one- and two-letter names are used as-is, since each one is also the JSON key.
	 */
	public String H;
	public String a;
	public String hour;
	public float lat;
	public float lon;
	public String ph;
	public String s;
	public String t;
	public String type;
	public String z;
}
