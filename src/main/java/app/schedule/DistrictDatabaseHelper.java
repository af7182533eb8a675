package app.schedule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves saved district accounts out of the "edupointdbsql" SQLite file into preferences, then
 * deletes the file. onCreate and onUpgrade are empty because the schema comes only from that file.
 */
public class DistrictDatabaseHelper extends SQLiteOpenHelper{
    private final Context context; 
    private SQLiteDatabase database; 
 
    /**
     * This absolute path must match the app's own databases directory. databaseName is used both
     * as the asset name and as the file name.
     */
    private static String databasePath = "/data/data/com.JallaVex.ParentVUE/databases/"; 
    private static String databaseName = "edupointdbsql"; 

    
    public DistrictDatabaseHelper(Context context) {
    	super(context, databaseName, null, 1);
    	this.context = context;
    }	
    
    /**
     * Overwrites the database file with the asset of the same name, copying it in 1 KB chunks. If
     * read or write throws, neither stream is closed.
     */
    private void copyDatabaseFromAssets() throws IOException{
    	// Open your local db as the input stream
    	InputStream myInput = context.getAssets().open(databaseName);
      	// Path to the just created empty db
    	String outFileName = databasePath + databaseName;
    	// Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	// transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, so the loop stops there.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	// Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
    
    /**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean databaseExists() 
	{
		// "Exists" means it opens read-only. Any open failure counts as absent, and the handle is
		// closed again at once.
		boolean check = false;
	    SQLiteDatabase tempDB = null;
		
        try 
        { 
            String dbPath = databasePath + databaseName; //database paths to check for existence
            try 
			{
           	    tempDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			}
			catch(SQLiteException e) 
			{ 
				
			}
            
            if(tempDB != null)
            	tempDB.close();
           
            check = tempDB != null ? true : false;  //if tempDB exists true, else false            
        }
        
        catch (Exception e)
        { 
        
        }
        
        return check;
	}
	
	/**
	 * Copies the saved district accounts (names, URLs, usernames, passwords) from the
	 * old database into the preferences, then deletes the database.
	 */
	public void loadDistricts() throws IOException
	{
		// When there is no file, nothing is migrated and preferences are left untouched.
		if (databaseExists())
		{
		// Sets the database field that queryTable reads from; it must run before the query.
		prepareDatabase();		
		Cursor cursor;
		// Each row becomes a saved account (DayRecord): district name, URL, user name, password
		// and the saved-password and saved-username flags.
		List accountInfo = new ArrayList<DayRecord>();
		String key;
		String url;
		String userName;
		String password;
		cursor = queryTable("multidistricturl" );
		int isSavedPassword;
		int isSavedUserName;
		if (cursor != null) //if the cursor is not null
		{
			if (cursor.moveToFirst()) //if can move to first; loop through
			{   //if there was a value at that index, use it
				do {
					// Reset for every row so that a missing column gives "" or 0 instead of the
					// previous row's value.
					key = "";
					url = "";
					userName = "";
					password = "";
					isSavedPassword = 0;
					isSavedUserName = 0;
					
					// getColumnIndex returns -1 for a column the cursor lacks, so each read is
					// guarded.
					if (cursor.getColumnIndex("districtname") >= 0)
						key = cursor.getString(cursor.getColumnIndex("districtname"));
					
					if (cursor.getColumnIndex("issavedpassword") >= 0)
						isSavedPassword = cursor.getInt(cursor.getColumnIndex("issavedpassword"));
					
					if (cursor.getColumnIndex("issavedusername") >= 0)
						isSavedUserName = cursor.getInt(cursor.getColumnIndex("issavedusername"));
					
					if (cursor.getColumnIndex("districturl") >= 0)
						url = cursor.getString(cursor.getColumnIndex("districturl"));
					
					if (cursor.getColumnIndex("username") >= 0)
						userName = cursor.getString(cursor.getColumnIndex("username"));
					
					if (cursor.getColumnIndex("password") >= 0)
						password = cursor.getString(cursor.getColumnIndex("password"));
					
					DayRecord myAccount = new DayRecord();
					myAccount.setDistrictName(key);
					myAccount.setUrl(url);
					myAccount.setPassword(password);
					myAccount.setUserName(userName);
					myAccount.setSavePassword(isSavedPassword);
					myAccount.setSaveUserName(isSavedUserName);
					
					accountInfo.add(myAccount);
				} while (cursor.moveToNext());
				
			
			}//end cursor moveToFirst if
			
			cursor.close(); //close cursor
		} //end cursor != null if
			
		// Runs even when the cursor was null or empty, in which case an empty list is saved.
		AppUtils.saveDistricts(context, accountInfo);
		
		
		// Both handles are closed before the file is deleted.
		close();
		context.deleteDatabase(databaseName);
		}
	}

	public Cursor queryTable(String tableName) 
	{
		try {
			// Rows come back ordered by _id. Any failure, including a missing table, returns null,
			// which loadDistricts treats as no accounts.
			Cursor c = database.query(tableName,
					new String[] {"_id", "districtname", "districturl", "username", "password", "issavedpassword", "issavedusername"}, 
					null, null, null, null, "_id");
			return c; 
		} 
		catch (Exception e)
		{
			return null;
		}
	}
		
	/**
	 * Closes the database opened directly by prepareDatabase as well as the helper's own handle.
	 */
	@Override
	public synchronized void close() 
	{
		if(database != null) //if database != null
			database.close(); //close the database
		super.close(); //super close
	}
	
	/***
	 * Prepares database file for access.
	 *  	
	 */
	public void prepareDatabase()
	{
		// Opens the existing file read-write; this throws SQLiteException if the file is not
		// there.
		database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = database.rawQuery( 
                "SELECT name FROM sqlite_master WHERE name = 'multidistricturl'" , null); 
        if (cursor != null) 
        { 
            // Without the multidistricturl table, the helper database is opened first and the
            // bundled asset is then copied over that file. A failed copy becomes an Error.
            if (!cursor.moveToFirst()) 
            { 
                // Creates the database if it doesn't exist
                getReadableDatabase();

                try 
                { 
                    copyDatabaseFromAssets();
                } 
                catch (IOException e) 
                { 
                    throw new Error("Error copying database"); 
                } 
                    
            } 
            cursor.close();
        }
	}


	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
