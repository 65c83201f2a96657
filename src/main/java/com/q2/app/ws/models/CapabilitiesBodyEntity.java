/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.q2.app.ws.models;

public class CapabilitiesBodyEntity {
}
