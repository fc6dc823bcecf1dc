/*
 * Gson fills the List key untyped, as maps, lists, strings or doubles.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListWrapper {
    @SerializedName("List")
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }
}
