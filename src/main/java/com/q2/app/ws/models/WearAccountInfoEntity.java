/*
 * Account summary fields in which BalanceToDisplay starts as NaN, so an unset balance differs from
 * zero.
 */
package com.q2.app.ws.models;

public class WearAccountInfoEntity {

    public String AccountNumberInternal = "";
    public Float BalanceToDisplay = Float.NaN;
    public String BalanceToDisplayDescription = "";
    public String HostAccountId = "";
    public String ProductName = "";
}
