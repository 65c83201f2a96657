/*
 * Account element that adds a data type, a description, a display order and an int hadeId.
 */
package com.q2.app.ws.models;

public class AccountDataElementResponseEntity extends AccountElementResponseEntity{

    public String dataType;

    public String description;

    public int displayOrder;

    public int hadeId;
}
