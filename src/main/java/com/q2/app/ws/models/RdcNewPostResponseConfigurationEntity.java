/*
 * Warning and fatal counts, front and back identifiers, and a list of validation entries,
 * defaulting to zero, empty strings and an empty list.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class RdcNewPostResponseConfigurationEntity {

    public int warnCount = 0;
    public int fatalCount = 0;
    public String vendorIdFront = "";
    public String vendorIdBack = "";
    public ArrayList<RdcValidationFieldsEntity> validationFields = new ArrayList<>();

}
