/*
 * Keeps local scores in an SQLite table of names and scores and reads back the ten highest. The
 * constructor makes sure the database and table exist: dbExists opens the database, isTableExists
 * queries sqlite_master and closes it again, and the table is created when either check fails.
 * insert_Details and GetRecordFromDb each reopen the database when db is closed and close it when
 * done, so no connection is held between calls. GetRecordFromDb publishes its result in the static
 * localScoreList for screens to read.
 */
package pridevan.onlineScore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import obdanex.ballbruster.UserName;

public class Dbhandler {
	private static final String DATABASE_NAME = "PridevanDiamondCrsherDb"; 
	private static final String Table_Name = "fruit"; 
	private static final int DATABASE_VERSION = 1; 
	String _id_key="_id";
	String _Score_Key="SCORE";
	String _User_Name="Name";
	/**
	 * GetRecordFromDb relies on the column order _id, Name, SCORE when it reads the name at index
	 * 1 and the score at index 2.
	 */
	private static final String CREATE_TABLE = "create table fruit(_id integer primary key autoincrement, " + " Name String , " + " SCORE integer )";
	Context ctx;
	private SQLiteDatabase db=null; 
	/**
	 * Shared across instances as alternating name and score strings, and cleared on each
	 * GetRecordFromDb call.
	 */
	public static ArrayList<String> localScoreList = new ArrayList<String>();
	
	public Dbhandler(Context ctx) 
	{
		this.ctx = ctx;
		try{
			boolean dbcheck = dbExists();		
	    	// A false result means the open threw or gave null, so the open is tried again before
	    	// the table is created.
	    	if (!dbcheck)
	    	{
		    	if (db == null || !db.isOpen()) {
					db = ctx.openOrCreateDatabase(
							DATABASE_NAME, DATABASE_VERSION, null);
					db.execSQL(CREATE_TABLE);					
				}
	    	}
	    	else
	    	{
	    		boolean tblcheck = isTableExists(Table_Name);
	    		if(!tblcheck)
	    		{
	    			if (db == null || !db.isOpen()) {
						db = ctx.openOrCreateDatabase(
								DATABASE_NAME, DATABASE_VERSION, null);
						db.execSQL(CREATE_TABLE);					
					}
	    		}
	    	}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
		
	
	public boolean dbExists()
	{
		boolean bflag=false;
		try
		{	
			db=ctx.openOrCreateDatabase(DATABASE_NAME, DATABASE_VERSION, null);
			if(db==null)
			{
				bflag=false;
				System.out.println("Database not exists");
			}
			else
			{
				bflag=true;				
				System.out.println("Database already exists");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bflag;
	}
	public boolean isTableExists(String tableName) 
	{
		boolean isExist=false;
     try 
     {
		 if (db == null || !db.isOpen()) {
			 db = ctx.openOrCreateDatabase(DATABASE_NAME, DATABASE_VERSION, null);
		 }
		 
		 // Matches the table by name with a bound argument, and one or more result rows means the
		 // table exists.
		 Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
		 if(cursor!=null) 
	     {
	         if(cursor.getCount()>0)
	         {
	        	
	             isExist=true;
	        }
	         cursor.close();
	     }    
     }
     catch(Exception ex)
     {
    	 System.out.println(ex);
    	 close();
     }
     // Closes db on both the normal and the exception path, so the constructor reopens it before
     // creating a missing table.
     close();
     System.out.println("Calling from IsTable Exists function");
     return isExist;

	} 
	
	public void  close() {
		 
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

	public long insert_Details()
	{
		long value=0;
		try
		{
			if (db == null || !db.isOpen()) {
				db = ctx.openOrCreateDatabase(DATABASE_NAME, DATABASE_VERSION, null);
			}
			
			ContentValues localValues = new ContentValues();
			localValues.put(_User_Name, UserName.userName);
			localValues.put(_Score_Key, UserName.score_);
			// Returns the new row id, or -1 when SQLiteDatabase.insert fails. An exception leaves
			// value at 0.
			value = db.insert(Table_Name, null, localValues);
			close();
			
			
		
		}catch(Exception ex)
		{
			close();
		}
		return value;
	}
	
	public void GetRecordFromDb()
	{
		try
		{
			System.out.println("Call record from db1");
			localScoreList.clear();
			if (db != null && db.isOpen())
			{
				
				System.out.println("else part");
				// Reads all columns, highest SCORE first, at most ten rows, so localScoreList
				// holds at most 20 strings.
				Cursor c = db.query(Table_Name, null, null, null, null, null, _Score_Key+ " DESC",
						"10");
				if (c.getCount() > 0) {
					c.moveToFirst();
					String local_name;
					String local_score;
					for (int i = 0; i < c.getCount(); i++) 
					{
						local_name = c.getString(1);
						local_score = c.getString(2);
						localScoreList.add(local_name);
						localScoreList.add(local_score);
						c.moveToNext();
					}
				}
				c.close();
			}
			else
			{
				db = ctx.openOrCreateDatabase(DATABASE_NAME, DATABASE_VERSION, null);
				Cursor c = db.query(Table_Name, null, null, null, null, null, _Score_Key + " DESC",
						"10");
				if (c.getCount() > 0) {
					c.moveToFirst();
					String local_name;
					String local_score;
					for (int i = 0; i < c.getCount(); i++) 
					{
						local_name = c.getString(1);
						local_score = c.getString(2);
						localScoreList.add(local_name);
						localScoreList.add(local_score);
						c.moveToNext();
					}
				}
				c.close();
				
			}
			close();
		}catch(Exception ex)
		{
			System.out.println(ex);
			close();
		}
	}

}
