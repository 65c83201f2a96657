/*
 * Serializable holder of four strings for one account element: name, value, hadeName and
 * additional data.
 */
package com.q2.app.ws.models;

import java.io.Serializable;

public class AccountElementResponseEntity implements Serializable {

    public String additionalData;

    public String hadeName;

    public String name;

    public String value;
}
