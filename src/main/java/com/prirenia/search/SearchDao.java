/*
 * Wraps one writable SQLite database opened from SearchDbHelper, which holds a search table of
 * typed keywords and a recommend table caching hot words. In the search table, frequency 0 marks
 * rows still to be sent: getSearchHistory returns them and updateSearchHistoryState flips them to
 * 1, while isdelete hides rows from getRecentSearches. SuggestItem and HotWordItem fields carry
 * columns with other names, and the database stays open until close.
 */
package com.prirenia.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.prirenia.util.Logger;

public class SearchDao {

    private SQLiteDatabase db;

    private SearchDbHelper dbHelper;

    public SearchDao(Context context) {
        this.dbHelper = new SearchDbHelper(context);
        this.db = this.dbHelper.getWritableDatabase();
    }

    public void addSearchRecord(String keyword, int frequency) {
        SuggestItem search = new SuggestItem();
        search.setWord(keyword);
        // The link field holds the local time with milliseconds and zone offset; SearchResult
        // later sends this value as PushOn for unsent rows.
        search.setLink(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ").format(new Date(System.currentTimeMillis())));
        search.setHits(frequency);
        insertSearchRecord(search);
    }

    private void insertSearchRecord(SuggestItem search) {
        this.db.beginTransaction();
        try {
            // Values bind by position, so their order must match the search table's column order;
            // the 0 is a fixed value for the fourth column.
            this.db.execSQL("INSERT INTO search VALUES(null, ?, ?,0, ?)", new Object[]{search.getWord(), Integer.valueOf(search.getHits()), search.getLink()});
            this.db.setTransactionSuccessful();
            Logger.log("数据库添加搜索历史完成");
        } finally {
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // insert back.
            this.db.endTransaction();
        }
    }

    public void insertRecommendList(List<HotWordItem> hotWords) {
        this.db.beginTransaction();
        try {
            // All rows share one transaction, so a failure on any row rolls back the whole batch;
            // an empty list commits nothing.
            for (HotWordItem item : hotWords) {
                // The url field goes into the column read back as updatetime, because
                // parseHotSearchJson stores the response's updatetime in it.
                this.db.execSQL("INSERT INTO recommend VALUES(null, ?, ?, ?)", new Object[]{item.getWord(), Integer.valueOf(item.getFrequency()), item.getUrl()});
            }
            this.db.setTransactionSuccessful();
            Logger.log("数据库添加热门推荐完成");
        } finally {
            this.db.endTransaction();
        }
    }

    public List<HotWordItem> getRecommendList() {
        List<HotWordItem> recommendList = new ArrayList<>();
        Cursor cursor = queryTable("recommend");
        while (cursor.moveToNext()) {
            HotWordItem recom = new HotWordItem();
            recom.setWord(cursor.getString(cursor.getColumnIndex("word")));
            recom.setFrequency(cursor.getInt(cursor.getColumnIndex("srchs")));
            recom.setUrl(cursor.getString(cursor.getColumnIndex("updatetime")));
            recommendList.add(recom);
        }
        cursor.close();
        return recommendList;
    }

    public void clearRecommend() {
        this.db.execSQL("DELETE FROM recommend");
    }

    public void deleteSearchHistory() {
        // Sent rows (frequency 1) are deleted, while unsent rows (frequency 0) are only flagged
        // isdelete, which hides them from getRecentSearches but keeps them for getSearchHistory,
        // whose query ignores isdelete.
        this.db.execSQL("DELETE FROM search WHERE frequency = 1");
        this.db.execSQL("update search set isdelete = 1 where frequency = 0");
    }

    public void updateSearchHistoryState() {
        this.db.beginTransaction();
        try {
            this.db.execSQL("update search set frequency = 1 where frequency = 0");
            this.db.setTransactionSuccessful();
            Logger.log("数据库修改搜索历史状态完成");
        } finally {
            this.db.endTransaction();
        }
    }

    public List<SuggestItem> getSearchHistory() {
        List<SuggestItem> unsentList = new ArrayList<>();
        Cursor cursor = this.db.rawQuery("SELECT * FROM search WHERE frequency = 0", null);
        while (cursor.moveToNext()) {
            SuggestItem searchItem = new SuggestItem();
            searchItem.setKind(cursor.getInt(cursor.getColumnIndex("_id")));
            searchItem.setWord(cursor.getString(cursor.getColumnIndex("searchinfo")));
            searchItem.setHits(cursor.getInt(cursor.getColumnIndex("frequency")));
            searchItem.setLink(cursor.getString(cursor.getColumnIndex("lasttime")));
            unsentList.add(searchItem);
        }
        cursor.close();
        return unsentList;
    }

    public SuggestItem getLastSearch() {
        SuggestItem sugg = new SuggestItem();
        Cursor cursor = this.db.rawQuery("SELECT * FROM search", null);
        while (cursor.moveToNext()) {
            // On an empty table the loop never runs and an item with null fields is returned.
            // Otherwise the first moveToNext succeeds, moveToLast jumps to the final row the query
            // returns, and the next moveToNext fails, so the body runs once.
            if (cursor.moveToLast()) {
                sugg.setKind(cursor.getInt(cursor.getColumnIndex("_id")));
                sugg.setWord(cursor.getString(cursor.getColumnIndex("searchinfo")));
                sugg.setHits(cursor.getInt(cursor.getColumnIndex("frequency")));
                sugg.setLink(cursor.getString(cursor.getColumnIndex("lasttime")));
            }
        }
        cursor.close();
        return sugg;
    }

    public List<SuggestItem> getRecentSearches() {
        List<SuggestItem> allList = new ArrayList<>();
        Cursor cursor = this.db.rawQuery("SELECT * FROM search WHERE  isdelete = 0", null);
        while (cursor.moveToNext()) {
            SuggestItem searchItem = new SuggestItem();
            boolean isRepetition = false;
            int i = 0;
            // Compares the row's searchinfo with each word kept so far, ignoring case; a match
            // skips the row, so each word keeps the first row the query returns for it. Rows a, B,
            // b, c give allList a, B, c.
            while (true) {
                if (i >= allList.size()) {
                    break;
                } else if (cursor.getString(cursor.getColumnIndex("searchinfo")).equalsIgnoreCase(allList.get(i).getWord())) {
                    isRepetition = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!isRepetition) {
                searchItem.setKind(cursor.getInt(cursor.getColumnIndex("_id")));
                searchItem.setWord(cursor.getString(cursor.getColumnIndex("searchinfo")));
                searchItem.setHits(cursor.getInt(cursor.getColumnIndex("frequency")));
                searchItem.setLink(cursor.getString(cursor.getColumnIndex("lasttime")));
                allList.add(searchItem);
            }
        }
        cursor.close();
        // at most the 8 newest entries, newest first
        List<SuggestItem> newestList = new ArrayList<>();
        // For 10 unique words i2 runs 1 to 8 and takes indices 9 down to 2; for the three words
        // above it stops at 3 and returns c, B, a.
        for (int i2 = 1; i2 <= 8 && i2 <= allList.size(); i2++) {
            newestList.add(allList.get(allList.size() - i2));
        }
        return newestList;
    }

    public Cursor queryTable(String tableName) {
        // The caller owns the returned Cursor and must close it, as getRecommendList does.
        return this.db.rawQuery("SELECT * FROM " + tableName, null);
    }

    public void close() {
        this.db.close();
    }
}
