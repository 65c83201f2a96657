/*
 * Parcelable account summary whose fields Gson fills from the JSON keys named in @SerializedName,
 * and which can be passed between Android components inside a Parcel. Three derived getters decide
 * what a quick view shows. getQVAccountName falls back through nickname, description, product name
 * and product-type name. getQVBalanceAmount and getQVBalanceDescription prefer a balance slot
 * whose type is Currency and then fall back to the display balance. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, or values shift into the wrong
 * fields.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AccountItem implements Parcelable {

    /**
     * Compared without regard to case against balanceType1 and balanceType2, so "currency" and
     * "CURRENCY" also match.
     */
    private static final String CURRENCY = "Currency";

    @SerializedName("accountDesc")
    private String accountDesc;

    @SerializedName("balance1")
    private String balance1;

    /**
     * balance2 and balanceDescription2 are written to and read from the parcel with the other
     * fields.
     */
    @SerializedName("balance2")
    private String balance2;

    @SerializedName("balanceAdditionalDescription1")
    private String balanceAdditionalDescription1;

    @SerializedName("balanceAdditionalDescription2")
    private String balanceAdditionalDescription2;

    @SerializedName("balanceDescription1")
    private String balanceDescription1;

    @SerializedName("balanceDescription2")
    private String balanceDescription2;

    @SerializedName("balanceName1")
    private String balanceName1;

    @SerializedName("balanceName2")
    private String balanceName2;

    @SerializedName("balanceToDisplay")
    private String balanceToDisplay;

    @SerializedName("balanceToDisplayDescription")
    private String balanceToDisplayDescription;

    @SerializedName("balanceType1")
    private String balanceType1;

    @SerializedName("balanceType2")
    private String balanceType2;

    @SerializedName("dataAsOfDate")
    private String dataAsOfDate;

    @SerializedName("displayOrder")
    private int displayOrder;

    @SerializedName("labelToDisplay")
    private String labelToDisplay;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("overviewAccountNumber")
    private String overviewAccountNumber;

    @SerializedName("productName")
    private String productName;

    @SerializedName("productTypeName")
    private String productTypeName;

    @SerializedName("statusShortName")
    private String statusShortName;

    @SerializedName("userDisplayOrder")
    private int userDisplayOrder;

    /**
     * Reads in exactly the order writeToParcel writes: strings with readString and the two ints
     * with readInt. balanceName1 comes before balanceDescription1, and balanceName2 comes after
     * balanceDescription2, on both sides; reordering only one side would assign values to the
     * wrong fields.
     */
    protected AccountItem(Parcel in ) {
        accountDesc = in.readString();
        balance1 = in.readString();
        balance2 = in.readString();
        balanceAdditionalDescription1 = in.readString();
        balanceAdditionalDescription2 = in.readString();
        balanceName1 = in.readString();
        balanceDescription1 = in.readString();
        balanceDescription2 = in.readString();
        balanceName2 = in.readString();
        balanceToDisplay = in.readString();
        balanceToDisplayDescription = in.readString();
        balanceType1 = in.readString();
        balanceType2 = in.readString();
        dataAsOfDate = in.readString();
        displayOrder = in.readInt();
        labelToDisplay = in.readString();
        nickName = in.readString();
        overviewAccountNumber = in.readString();
        productName = in.readString();
        productTypeName = in.readString();
        statusShortName = in.readString();
        userDisplayOrder = in.readInt();
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild an item and newArray to
     * allocate an array of them.
     */
    public static final Creator<AccountItem> CREATOR = new Creator<AccountItem>() {
        @Override
        public AccountItem createFromParcel(Parcel in) {
            return new AccountItem(in);
        }

        @Override
        public AccountItem[] newArray(int size) {
            return new AccountItem[size];
        }
    };

    /**
     * Parses with the BigDecimal string constructor. Any exception, such as NumberFormatException
     * for "" or "1,234.56" or NullPointerException for null, prints a stack trace and returns
     * null. For example, "1234.56" gives 1234.56 and "$5" gives null.
     */
    private BigDecimal getBigDecimalOfBalance(String balance){
        try{
            return new BigDecimal(balance);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public String getBalance1() {
        return balance1;
    }

    public String getBalanceAdditionalDescription1() {
        return balanceAdditionalDescription1;
    }

    public String getBalanceAdditionalDescription2() {
        return balanceAdditionalDescription2;
    }

    public String getBalanceDescription1() {
        return balanceDescription1;
    }

    public String getBalanceName1() {
        return balanceName1;
    }

    public String getBalanceName2() {
        return balanceName2;
    }

    public String getBalanceToDisplay() {
        return balanceToDisplay;
    }

    public String getBalanceToDisplayDescription() {
        return balanceToDisplayDescription;
    }

    public String getBalanceType1() {
        return balanceType1;
    }

    public String getBalanceType2() {
        return balanceType2;
    }

    public String getDataAsOfDate() {
        return dataAsOfDate;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getLabelToDisplay() {
        return labelToDisplay;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOverviewAccountNumber() {
        return overviewAccountNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    /**
     * Returns the first of nickName, accountDesc, productName and productTypeName that is neither
     * null nor empty. For example, an empty nickName and an accountDesc of "Checking" give
     * "Checking". Never returns null: it gives "" when all four are null or empty.
     */
    public String getQVAccountName(){
        if (nickName != null && !nickName.isEmpty()){
            return nickName;
        }
        else if (accountDesc != null && !accountDesc.isEmpty()){
            return accountDesc;
        }
        else if (productName != null && !productName.isEmpty()){
            return productName;
        }
        else if (productTypeName != null && !productTypeName.isEmpty()){
            return productTypeName;
        }
        else{
            return "";
        }
    }

    /**
     * Tries the first slot when balanceType1 is Currency, then the second slot when balanceType2
     * is Currency, then balanceToDisplay, and returns the first value that parses. For example,
     * type1 "Text", type2 "currency" and balance2 "250.00" give 250.00.
     */
    public BigDecimal getQVBalanceAmount(){
        // A null balanceType1 skips this check; balanceType2 on the next check
        // works the same way.
        if (CURRENCY.equalsIgnoreCase(balanceType1)){
            if (balance1 != null && !balance1.isEmpty()){
                // A value that parses is parsed a second time for the return value; a value that
                // fails prints one stack trace and the method moves on to the next candidate.
                if (getBigDecimalOfBalance(balance1) != null){
                    return getBigDecimalOfBalance(balance1);
                }
            }
        }
        if (CURRENCY.equalsIgnoreCase(balanceType2)){
            if (balance2 != null && !balance2.isEmpty()){
                if (getBigDecimalOfBalance(balance2) != null){
                    return getBigDecimalOfBalance(balance2);
                }
            }
        }
        // balanceToDisplay is used whatever the type fields hold.
        if (balanceToDisplay != null && !balanceToDisplay.isEmpty()){
            if (getBigDecimalOfBalance(balanceToDisplay) != null){
                return getBigDecimalOfBalance(balanceToDisplay);
            }
        }

        // Null means no candidate parsed, so callers must check for it before using the result.
        return null;
    }

    /**
     * Uses the same slot order as getQVBalanceAmount, but takes a slot when its description is
     * non-empty, without checking whether that slot's balance parses. The description and the
     * amount can therefore come from different slots: with type1 Currency, balance1 "abc" and
     * balanceDescription1 "Available", the description is "Available" while the amount comes from
     * later candidates. Returns "" rather than null.
     */
    public String getQVBalanceDescription(){
        if (CURRENCY.equalsIgnoreCase(balanceType1)){
            if (balanceDescription1 != null && !balanceDescription1.isEmpty()){
                return balanceDescription1;
            }
        }
        if (CURRENCY.equalsIgnoreCase(balanceType2)){
            if (balanceDescription2 != null && !balanceDescription2.isEmpty()){
                return balanceDescription2;
            }
        }
        if (balanceToDisplayDescription != null && !balanceToDisplayDescription.isEmpty()){
            return balanceToDisplayDescription;
        }
        return "";
    }

    /**
     * Turns null into "" so callers can compare the result without a null check; the field itself
     * still holds null.
     */
    public String getStatusShortName() {
        if (statusShortName == null){
            return "";
        }
        else{
            return statusShortName;
        }
    }

    public int getUserDisplayOrder() {
        return userDisplayOrder;
    }

    /**
     * True only when statusShortName equals "HiddenOnHome" or "Hidden", ignoring case; null or any
     * other value, such as "Active", gives false.
     */
    public boolean isHiddenAccount(){
       if (statusShortName != null && (statusShortName.equalsIgnoreCase("HiddenOnHome") || statusShortName.equalsIgnoreCase("Hidden"))){
           return true;
       }
       else {
           return false;
       }
    }

    /**
     * balance2 and balanceDescription2 have no accessors in this class, so only Gson or a Parcel
     * sets them.
     */
    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public void setBalanceAdditionalDescription1(String balanceAdditionalDescription1) {
        this.balanceAdditionalDescription1 = balanceAdditionalDescription1;
    }

    public void setBalanceAdditionalDescription2(String balanceAdditionalDescription2) {
        this.balanceAdditionalDescription2 = balanceAdditionalDescription2;
    }

    public void setBalanceDescription1(String balanceDescription1) {
        this.balanceDescription1 = balanceDescription1;
    }

    public void setBalanceName1(String balanceName1) {
        this.balanceName1 = balanceName1;
    }

    public void setBalanceName2(String balanceName2) {
        this.balanceName2 = balanceName2;
    }

    public void setBalanceToDisplay(String balanceToDisplay) {
        this.balanceToDisplay = balanceToDisplay;
    }

    public void setBalanceToDisplayDescription(String balanceToDisplayDescription) {
        this.balanceToDisplayDescription = balanceToDisplayDescription;
    }

    public void setBalanceType1(String balanceType1) {
        this.balanceType1 = balanceType1;
    }

    public void setBalanceType2(String balanceType2) {
        this.balanceType2 = balanceType2;
    }

    public void setDataAsOfDate(String dataAsOfDate) {
        this.dataAsOfDate = dataAsOfDate;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLabelToDisplay(String labelToDisplay) {
        this.labelToDisplay = labelToDisplay;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOverviewAccountNumber(String overviewAccountNumber) {
        this.overviewAccountNumber = overviewAccountNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setStatusShortName(String statusShortName) {
        this.statusShortName = statusShortName;
    }

    public void setUserDisplayOrder(int userDisplayOrder) {
        this.userDisplayOrder = userDisplayOrder;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads and ignores flags; a null string is written
     * as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountDesc);
        dest.writeString(balance1);
        dest.writeString(balance2);
        dest.writeString(balanceAdditionalDescription1);
        dest.writeString(balanceAdditionalDescription2);
        dest.writeString(balanceName1);
        dest.writeString(balanceDescription1);
        dest.writeString(balanceDescription2);
        dest.writeString(balanceName2);
        dest.writeString(balanceToDisplay);
        dest.writeString(balanceToDisplayDescription);
        dest.writeString(balanceType1);
        dest.writeString(balanceType2);
        dest.writeString(dataAsOfDate);
        dest.writeInt(displayOrder);
        dest.writeString(labelToDisplay);
        dest.writeString(nickName);
        dest.writeString(overviewAccountNumber);
        dest.writeString(productName);
        dest.writeString(productTypeName);
        dest.writeString(statusShortName);
        dest.writeInt(userDisplayOrder);
    }
}
