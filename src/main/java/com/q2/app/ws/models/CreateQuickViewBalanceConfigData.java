/*
 * Holds acceptance, header and footer text, an int array of accounts and an account limit for a
 * quick-view balance configuration. Gson fills the private fields by their JSON keys. The class
 * also implements Parcelable so it can cross Android component boundaries: the Parcel constructor
 * and writeToParcel move the same five fields in one fixed order, and CREATOR rebuilds instances
 * from that stream.
 */
package com.q2.app.ws.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class CreateQuickViewBalanceConfigData implements Parcelable {
    @SerializedName("acceptanceText")
    private String acceptanceText;

    @SerializedName("accounts")
    private int[] accounts;

    @SerializedName("footerText")
    private String footerText;

    @SerializedName("headerText")
    private String headerText;

    @SerializedName("maxAccounts")
    private int maxAccounts;

    // Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays;
    // both only delegate.
    public static final Creator<CreateQuickViewBalanceConfigData> CREATOR = new Creator<CreateQuickViewBalanceConfigData>() {
        @Override
        public CreateQuickViewBalanceConfigData createFromParcel(Parcel in) {
            return new CreateQuickViewBalanceConfigData(in);
        }

        @Override
        public CreateQuickViewBalanceConfigData[] newArray(int size) {
            return new CreateQuickViewBalanceConfigData[size];
        }
    };

    // Reads fields in exactly the order writeToParcel writes them (acceptance, accounts, footer,
    // header, max); reordering one side without the other shifts every later value into the wrong
    // field. createIntArray gives null back when a null array was written.
    protected CreateQuickViewBalanceConfigData(Parcel in) {
        acceptanceText = in.readString();
        accounts = in.createIntArray();
        footerText = in.readString();
        headerText = in.readString();
        maxAccounts = in.readInt();
    }

    public String getAcceptanceText() {
        return acceptanceText;
    }

    public void setAcceptanceText(String acceptanceText) {
        this.acceptanceText = acceptanceText;
    }

    // Returns the stored array itself, so changes the caller makes to it show up in this object.
    public int[] getAccounts() {
        return accounts;
    }

    public void setAccounts(int[] accounts) {
        this.accounts = accounts;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getMaxAccounts() {
        return maxAccounts;
    }

    public void setMaxAccounts(int maxAccounts) {
        this.maxAccounts = maxAccounts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acceptanceText);
        dest.writeIntArray(accounts);
        dest.writeString(footerText);
        dest.writeString(headerText);
        dest.writeInt(maxAccounts);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
