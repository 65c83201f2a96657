/*
 * Pair of strings, a display text and a value, for one export format.
 */
package com.q2.app.ws.models;

public class AccountExportFormatResponseEntity {

    public String display;

    public String value;
}
