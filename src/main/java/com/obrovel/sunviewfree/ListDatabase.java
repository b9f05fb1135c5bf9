/*
 * Wraps the list table. open creates a DatabaseHelper and a writable database; after that, rows
 * can be inserted, queried by folder, deleted by folder or listed as folders, and close releases
 * both. Every query method needs open to have run first. The Context is held in a static field, so
 * the latest constructor call decides which context any instance opens with.
 */
package com.obrovel.sunviewfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class ListDatabase {
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    public static Context context;
    
    public ListDatabase(Context context){
    	ListDatabase.context = context;
    }
    /**
     * Returns the new row id, or -1 on failure; all six values go into not-null columns, so a null
     * one makes the insert fail.
     */
    public long insertListItem(
    		String list_folder,
    		String list_type,
    		String list_shortname,
    		String list_longname,
    		String list_jsonobject,
    		String list_url)
    {
        try{
            ContentValues cv = new ContentValues();
            cv.put("list_folder", list_folder);
            cv.put("list_type", list_type);
            cv.put("list_shortname", list_shortname);
            cv.put("list_longname", list_longname);
            cv.put("list_jsonobject", list_jsonobject);
            cv.put("list_url", list_url);
            return database.insert("list", null, cv);
        }catch(SQLiteException e){return -1;}
    }
    public Cursor queryFolderItems(String folder){
    	// Trimming makes " sun " match a folder stored as "sun"; a null folder throws here,
    	// outside the try.
    	folder = folder.trim();
        try{
        	// The folder name must match exactly. Rows of type 'folder' are excluded.
        	String x="select * from list where list_type not like 'folder' and list_folder = ?";
            return database.rawQuery(x, new String[]{folder});
        }catch(SQLiteException e){return null;}
    }
    public ListDatabase open() {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }
    /**
     * Always returns null, so callers learn nothing about how many rows were removed.
     */
    public Cursor deleteFolderItems(String folder){
    	folder = folder.trim();
        try{
        	String x="delete from list where list_type not like 'folder' and list_folder = ?";
        	// rawQuery only runs the statement once the cursor is moved
        	Cursor anewCursor = database.rawQuery(x, new String[]{folder});
        	anewCursor.moveToFirst();
        	anewCursor.close();
        }catch(SQLiteException e){}
    	return null;
    }
    public void close() {
        helper.close();
        database.close();
    }
    /**
     * Drops all rows and rebuilds the same columns as DatabaseHelper.onCreate, without touching
     * AppConfig.databaseCreated.
     */
    public void recreateTable(){
        database.execSQL("DROP TABLE IF EXISTS list");
        database.execSQL("create table list (" +
                "_id integer primary key autoincrement, " +
                " list_folder text not null," +
                " list_type text not null," +
                " list_shortname text not null, " +
                " list_longname text not null, " +
                " list_jsonobject text not null," +
                " list_url text not null, " +
                "  blob1 blob," + " blob2 blob," + " blob3 blob," +
                " txt1 text," + " txt2 text," + " txt3 text, " +
                " int1 integer," + " int2 integer," + " int3 integer," +
                " rea1 real," + " rea2 real," + " rea3 real);");
    }
    public Cursor queryFolders(){
        try{
        	// LIKE without wildcards compares whole values while ignoring ASCII case, so "Folders"
        	// and "FOLDER" match too.
        	String x="select * from list where list_folder like 'folders' and list_type like 'folder'";
            return database.rawQuery(x, null);
        }catch(SQLiteException e){return null;}
    }
}
