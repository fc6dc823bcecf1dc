/*
 * SQLiteOpenHelper for the search database at version 1. On first creation it makes one table of
 * past searches and one of recommended words.
 */
package com.prirenia.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {

    SearchDbHelper(Context context) {
        // Version 1 with a null cursor factory; because onUpgrade is empty, raising the number
        // would leave the schema as is.
        super(context, "baidusearch.db", null, 1);
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // IF NOT EXISTS makes both statements harmless when the tables are already present.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search(_id INTEGER PRIMARY KEY AUTOINCREMENT, searchinfo VARCHAR, frequency INTEGER,isdelete INTEGER, lasttime TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS recommend(_id INTEGER PRIMARY KEY AUTOINCREMENT,word VARCHAR, srchs INTEGER, updatetime VARCHAR)");
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
