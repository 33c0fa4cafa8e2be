/*
 * Carries three amounts as strings and passes them between components as a Parcelable; the fields
 * are public, so they can be read or changed directly besides through the accessors.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Balance implements Parcelable {
    public String mbAmount;// 币总数
    public String moneyAmount;// 可用余额
    public String yesterdayMbAmount;// 昨日收入

    public Balance() {
    }
    
    /**
     * Reads the three strings in the order writeToParcel writes them; a string written as null
     * comes back null.
     */
    protected Balance(Parcel in) {
        mbAmount = in.readString();
        moneyAmount = in.readString();
        yesterdayMbAmount = in.readString();
    }
    
    public String getMbAmount() {
        return this.mbAmount;
    }

    public void setMbAmount(String mbAmount) {
        this.mbAmount = mbAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setYesterdayMbAmount(String yesterdayMbAmount) {
        this.yesterdayMbAmount = yesterdayMbAmount;
    }

    @Override
    public String toString() {
        return "Balance{" +
                "mbAmount='" + mbAmount + '\'' +
                ", moneyAmount='" + moneyAmount + '\'' +
                ", yesterdayMbAmount='" + yesterdayMbAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here is what the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mbAmount);
        dest.writeString(moneyAmount);
        dest.writeString(yesterdayMbAmount);
    }

    /**
     * createFromParcel and newArray forward to newBalance and newBalanceArray; since the field's
     * type is Creator, outside code can reach only the two interface methods.
     */
    public static final Creator<Balance> CREATOR = new Creator<Balance>() {


        public Balance newBalance(Parcel source) {
            return new Balance(source);
        }

        public Balance[] newBalanceArray(int size) {
            return new Balance[size];
        }

        @Override
        public Balance createFromParcel(Parcel source) {
            return newBalance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return newBalanceArray(size);
        }
    };
}
