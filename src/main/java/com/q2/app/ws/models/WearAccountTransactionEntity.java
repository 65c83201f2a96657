/*
 * One account transaction as public fields with non-null defaults: zero for the BigInteger
 * identifiers and Float amounts, false for the Boolean flags, empty strings for text, and C for
 * DorC.
 */
package com.q2.app.ws.models;

import java.math.BigInteger;
import java.util.Date;

public class WearAccountTransactionEntity {

    public BigInteger HostAccountID = new BigInteger("0");
    public BigInteger HostTranCodeID = new BigInteger("0");
    public BigInteger HostTranNumber = new BigInteger("0");
    public BigInteger TransactionID = new BigInteger("0");
    public String DorC = "C";
    public String Description = "";
    public String OfxTrnType = "";
    public String StatementDescription = "";
    public Boolean ShowImage = Boolean.FALSE;
    public Boolean ShowTransactionItemDetail = Boolean.FALSE;
    /**
     * PostDate defaults to the moment the object is constructed, so an unset date looks current
     * rather than empty.
     */
    public Date PostDate = new Date();
    public Float SignedTxnAmount = new Float("0");
    public Float TxnAmount = new Float("0");
    public Integer OfxCheckNumHandling = 0;


}
