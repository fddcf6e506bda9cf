/*
 * Opens the SQLite file gps_tomoloo.db at schema version 1 and, on first use, creates the single
 * gpsinfo table, which stores each trip field as text beside an autoincrement id.
 */
package com.selvedex.velocifero2.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	//构造函数  
    public DBOpenHelper(Context context) {  
        // A null factory gives the default cursors; raising the version number would route
        // existing databases into onUpgrade.
        super(context, "gps_tomoloo.db", null, 1);  
    }  
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS gpsinfo (gpsinfoid integer primary key " +
				"autoincrement, location varchar, startTime varchar,distance varchar,spendTime varchar,topspeed varchar,avgspeed varchar)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
