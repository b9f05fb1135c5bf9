/*
 * Opens or creates the local SQLite file that holds the single list table, creating the table on
 * first use and rebuilding it from scratch whenever the schema version rises.
 */
package com.obrovel.sunviewfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context){
		// Version 15 is compared with the version stored in the file; raising it runs onUpgrade on
		// the next open.
		super(context, "dossier.db", null, 15);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				  "create table list (" +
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
		AppConfig.databaseCreated = true;
	  }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade discards all rows; none are carried over into the new table.
		db.execSQL("DROP TABLE IF EXISTS list");
		onCreate(db);
	}

}
