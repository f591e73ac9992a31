/*
 * Stores one record per downloaded video in a single SQLite table and reads them back as string
 * maps. addVideoDownloaded inserts a row only when no row with the same product id exists, so
 * repeated calls for one product keep the first type and name. getVideoDoenloaded returns every
 * row in a list of maps keyed by column name, with product_type turned from integer to text.
 * onUpgrade drops and recreates the table, so stored rows are lost whenever the version rises.
 */
package com.syverix.pucqpapers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes all saved rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "seco";
    private static final String TABLE_VIDEO = "vidoe";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        //3rd argument to be passed is CursorFactory instance
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // product_id has no unique constraint, so one row per product is kept only by the count
        // check in addVideoDownloaded.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO + "(id INTEGER PRIMARY KEY autoincrement, product_id TEXT,product_type INTEGER, video_name TEXT)");
        }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        // Create tables again
        onCreate(db);
    }

    public void addVideoDownloaded(String productId,Integer type,String videoName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The product id is bound through the ? placeholder rather than joined into the SQL text.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_VIDEO + " WHERE product_id = ?", new String[]{productId});
        Log.d("count","count = "+cursor.getCount());
        ContentValues contentValues = new ContentValues();
        Log.d("getCount","getCount = "+cursor.getCount());
        // Insert happens only on a zero count: calling twice with product "p1" leaves one row
        // holding the first call's type and name.
        if (cursor.getCount() == 0) {
        contentValues.put("product_id",productId);
        contentValues.put("product_type",type);
        contentValues.put("video_name",videoName);
        db.insert(TABLE_VIDEO, null, contentValues);
    }
        cursor.close();
        db.close();
    }

    public ArrayList<HashMap<String,String>> getVideoDoenloaded() {
        ArrayList<HashMap<String,String>> videoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_VIDEO, null);
        Log.d("Cursor","Cursor = "+cursor.getCount());
        // moveToFirst returns false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst())
        {
            do
            {
                HashMap<String,String> store = new HashMap<>();
                store.put("product_id",cursor.getString(cursor.getColumnIndex("product_id")));
                // The INTEGER column is read with getInt and stored as its decimal string, e.g. 2
                // becomes "2", since every map value is a String.
                store.put("product_type", String.valueOf(cursor.getInt(cursor.getColumnIndex("product_type"))));
                store.put("video_name",cursor.getString(cursor.getColumnIndex("video_name")));
                videoList.add(store);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }
}
