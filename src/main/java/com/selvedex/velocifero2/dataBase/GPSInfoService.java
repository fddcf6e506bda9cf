/*
 * Moves trips between GPSInfo objects and gpsinfo rows. insert writes one trip, and the three
 * delete methods remove rows by id, by location or by start time. find and getScrollData copy rows
 * back into GPSInfo objects, while select and getCursorScrollData return open cursors to the
 * caller.
 */
package com.selvedex.velocifero2.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable database opened in the constructor and shared by all methods. Each method
 * opens it again first, since insert and the deletes close it.
 */
public  class GPSInfoService {  
    private DBOpenHelper dbOpenHelper;  
    private SQLiteDatabase db;   
    public GPSInfoService(Context context) {  
        dbOpenHelper = new DBOpenHelper(context);  
        db = dbOpenHelper.getWritableDatabase();  
    }  
    //添加数据  
    public void insert(GPSInfo info){         
        db = dbOpenHelper.getWritableDatabase();  
        ContentValues values = new ContentValues();  
        // Appending an empty string turns a null field into the text "null", so these columns
        // never receive SQL NULL.
        values.put("location", info.getLocation()+"");  
        values.put("startTime", info.getStartTime()+"");  
        values.put("distance", info.getDistance()+"");
        values.put("spendTime", info.getSpendTime()+"");
        values.put("topspeed", info.getTopspeed()+"");
        values.put("avgspeed", info.getAvgspeed()+"");
        // The row id returned by insert is discarded, so info keeps a null id.
        db.insert("gpsinfo", null, values);     
        // Closes the shared database; the next method called opens it again.
        db.close();       
    }  
      
    //根据id删除  
    public void delete(Integer id){  
        db = dbOpenHelper.getWritableDatabase();  
        // Unlike the other deletes, this one leaves the database open after running.
        db.execSQL("delete from gpsinfo where gpsinfoid=?", new Object[]{id});  
    }  
  
    public void delete(GPSInfo info){  
        db = dbOpenHelper.getWritableDatabase();  
        // Removes every row whose location matches, not just one row; a null location matches rows
        // that insert stored as the text "null".
        db.delete("gpsinfo", "location=?", new String[]{info.getLocation()+""});
        db.close();       
    }  
    
    //根据开始时间删除  
    public void deleteByStartTime(GPSInfo info){  
        db = dbOpenHelper.getWritableDatabase();  
        // As with delete by location, every row that shares this start time is removed.
        db.delete("gpsinfo", "startTime=?", new String[]{info.getStartTime()+""});
        db.close();       
    }  
    
    //根据id查找数据  
    public GPSInfo find(Integer gpsinfoid){  
        db = dbOpenHelper.getWritableDatabase();  
        // The id is bound as text, and SQLite converts it for the integer key column. A null id
        // becomes "null", matches no row, and so the method returns null.
        Cursor cursor = db.rawQuery("select * from gpsinfo where gpsinfoid=?",  
                new String[]{String.valueOf(gpsinfoid)});  
        GPSInfo info;
        // moveToFirst returns false when no row has the id, and the method then returns null.
        if(cursor.moveToFirst()){  
        	// Looking columns up by name depends on select * returning the names created in
        	// DBOpenHelper.onCreate.
        	Integer id = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
            String location = cursor.getString(cursor.getColumnIndex("location"));  
            String startTime = cursor.getString(cursor.getColumnIndex("startTime"));  
            String distance = cursor.getString(cursor.getColumnIndex("distance"));
            String spendTime = cursor.getString(cursor.getColumnIndex("spendTime"));
            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));
            
            info = new GPSInfo(id,location,startTime,distance,spendTime,topspeed,avgspeed);  
        } else {
            info = null;
        }
        cursor.close();  
        return info;         
    }  
      
    //查询全部记录  
    public Cursor select(){         
        // The returned cursor is still open, so the caller must close it.
        db = dbOpenHelper.getReadableDatabase();  
        return db.query("gpsinfo", null, null, null, null, null, null, null);  
         
    }  
   
    //分页查询，返回记录列表  
    public List<GPSInfo> getScrollData(int startResult, int maxResult) {  
        List<GPSInfo> persons = new ArrayList<>();  
        db = dbOpenHelper.getWritableDatabase();  
        // LIMIT ?,? takes the offset first and then the count: startResult 20 with maxResult 10
        // skips 20 rows and returns up to 10. With no ORDER BY, SQLite's scan order decides which
        // rows fall in each page.
        Cursor cursor = db.rawQuery("select * from gpsinfo limit ?,?", new String[]{String.valueOf(startResult), String.valueOf(maxResult)});  
  
        // An offset past the last row gives an empty list, not null.
        while(cursor.moveToNext()){  
        	Integer id = cursor.getInt(cursor.getColumnIndex("gpsinfoid"));
            String location = cursor.getString(cursor.getColumnIndex("location"));  
            String startTime = cursor.getString(cursor.getColumnIndex("startTime"));  
            String distance = cursor.getString(cursor.getColumnIndex("distance"));
            String spendTime = cursor.getString(cursor.getColumnIndex("spendTime"));
            String topspeed = cursor.getString(cursor.getColumnIndex("topspeed"));
            String avgspeed = cursor.getString(cursor.getColumnIndex("avgspeed"));
            
            persons.add(new GPSInfo(id,location,startTime,distance,spendTime,topspeed,avgspeed));  
           
        }         
        cursor.close();  
        return persons;  
    } 
    
    
    //分页查询，返回游标  
    public Cursor getCursorScrollData(int startResult, int maxResult) {  
        db = dbOpenHelper.getWritableDatabase();  
        // Renaming gpsinfoid to _id suits Android cursor adapters, which require that column;
        // avgspeed is left out of this projection.
        String sql = "select gpsinfoid as _id,location,startTime,distance,spendTime,topspeed from gpsinfo limit ?,?";  
        return db.rawQuery(sql, new String[] {String.valueOf(startResult),String.valueOf(maxResult)});  
    } 
}
