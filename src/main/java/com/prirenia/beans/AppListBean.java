/*
 * A Gson bean with one field, balance, read from the JSON key "Balance".
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 积分墙用户
 */
public class AppListBean implements Serializable {

    @SerializedName("Balance")
    private int balance;

    public int getBalance() {
        return balance;
    }
}
