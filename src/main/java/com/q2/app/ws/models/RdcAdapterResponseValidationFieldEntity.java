/*
 * One validation result: a field name, its message and whether it is fatal.
 */
package com.q2.app.ws.models;

public class RdcAdapterResponseValidationFieldEntity {
    public boolean isFatal = false;
    public String field = "";
    public String msg = "";
}
