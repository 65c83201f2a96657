/*
 * Plain holder of limit and remaining values. Each amount is a string starting empty, and each
 * count is a nullable Integer starting null, so a missing count stays distinguishable from zero.
 * UserValid defaults to true, MultiStep to false, and ItemAmt is the only primitive double,
 * starting at 0.
 */
package com.q2.app.ws.models;

import java.util.ArrayList;

public class RdcConfigurationEntity {
    public boolean MultiStep = false;
    public boolean UserValid = true;
    public String ErrorMessage = "";
    public ArrayList<String> LimitMessages = new ArrayList<>();
    public String HostAccountIds = "";
    public String DailyAmtRemain = "";
    public Integer DailyCountRemain = null;
    public String WeeklyAmtRemain = "";
    public Integer WeeklyCountRemain = null;
    public String MonthlyAmtRemain = "";
    public Integer MonthlyCountRemain = null;
    public String DailyAmt = "";
    public Integer DailyCount = null;
    public String WeeklyAmt = "";
    public Integer WeeklyCount = null;
    public String MonthlyAmt = "";
    public Integer MonthlyCount = null;
    public String CalDailyAmt = "";
    public String CalDailyAmtRemain = "";
    public Integer CalDailyTransaction = null;
    public Integer CalDailyTransactionRemain = null;
    public double ItemAmt;
}
