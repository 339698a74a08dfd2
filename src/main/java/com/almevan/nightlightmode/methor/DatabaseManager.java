/*
 * Wraps one SQLite database named DATA_NAME that holds saved presets in a table with stt, title,
 * temperature, intensity and dim columns. The constructor opens the database, and doCreateLopTable
 * must have made the table before inserts, deletes or loads reach it. loadds turns every row into
 * an ItemSave, reading columns by position in table order.
 */
package com.almevan.nightlightmode.methor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.almevan.nightlightmode.item_adapter.ItemSave;

import java.util.ArrayList;

public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	private SQLiteDatabase database;

	private Context mContext;

	ArrayList<ItemSave> arrSave;

	public DatabaseManager(Context mContext) {
		this.mContext = mContext;

		doCreateDb(CommonVL.DATA_NAME);
		arrSave = new ArrayList<ItemSave>();
	}

	public void doCreateDb(String Dataname) {
		database = mContext.openOrCreateDatabase(Dataname, Context.MODE_PRIVATE, null);
	}

	public void doCreateLopTable() {
		String sql = "CREATE TABLE " + CommonVL.CREATE_TABLE + "(";
		sql += "stt INTEGER PRIMARY KEY,";
		sql += "title TEXT,";
		sql += "temperature INTEGER,";
		sql += "intensity INTEGER,";
		sql += "dim INTEGER)";
		try {
			// Creating a table that already exists throws; the exception is caught and logged, so
			// calling this on every start leaves the data intact.
			database.execSQL(sql);
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
	}

	public void doInsertRecord(String title, int temperature, int intensity,
			int dim) {
		if (database == null) {
			doCreateDb(CommonVL.DATA_NAME);
		}

		ContentValues values = new ContentValues();

		values.put("title", title);

		values.put("temperature", temperature);

		values.put("intensity", intensity);

		values.put("dim", dim);

		String msg = "insert record is successful";
		// stt is left out, so SQLite assigns the next key for the INTEGER PRIMARY KEY column.
		// insert returns -1 on failure, which selects the toast text.
		if (database.insert(CommonVL.CREATE_TABLE, null, values) == -1) {
			msg = "Failed to insert record";
		} 
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public void deleteRow(int id) {
		if (database == null) {
			doCreateDb(CommonVL.DATA_NAME);
		}
		database.delete(CommonVL.CREATE_TABLE, "stt=?", new String[] { ""
				+ id });
	}

	public ArrayList<ItemSave> loadds() {
		if (database == null) {
			doCreateDb(CommonVL.DATA_NAME);
		}
		// The same list object is cleared and refilled on each call, so a caller holding an
		// earlier result sees it change.
		arrSave.clear();
		Cursor c = database.query(CommonVL.CREATE_TABLE, null, null, null,
				null, null, null);
		c.moveToFirst();
		String data = "";
		while (!c.isAfterLast()) {
			arrSave.add(new ItemSave(c.getInt(0), c.getString(1), c.getInt(2),
					c.getInt(3), c.getInt(4)));
			data += c.getString(0) + "-" + c.getString(1) + "-" + c.getInt(2)
					+ "-" + c.getInt(3) + "-" + c.getInt(4);
			data += "\n";
			Log.e("JG", data);
			c.moveToNext();
		}
		c.close();
		return arrSave;
	}

}
