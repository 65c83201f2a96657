/*
 * Holds warning and fatal counts, front and back vendor ids, and a list of per-field validation
 * results, all with non-null defaults.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class RdcAdapterResponseEntity {
    public int warnCount = 0;
    public int fatalCount = 0;
    public String vendorIdFront = "";
    public String vendorIdBack = "";
    public ArrayList<RdcAdapterResponseValidationFieldEntity> validationFields = new ArrayList<>();
}
