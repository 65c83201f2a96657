/*
 * Holds a checksum string and a list of location entries decoded from JSON.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class LocationResponseEntity {

	public String checksum;
	public ArrayList<LocationsResponseEntity> items = new ArrayList<>();
}
