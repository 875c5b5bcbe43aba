/*
 * SQLiteOpenHelper for the "Veritabani" database, version 1, which holds the table Gazetem.
 * onCreate builds the table on first open, and onUpgrade drops and recreates it, so a version bump
 * discards every row.
 */
package com.obvotix.mehmet.worldnews;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Veritabani extends SQLiteOpenHelper {

	private static final int Veritabani_Version = 1;
	private static final String Veritabani_Adi = "Veritabani";

	public Veritabani(Context context) {
		super(context, Veritabani_Adi, null, Veritabani_Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The declared type String gives these columns NUMERIC affinity in SQLite, so
		// numeric-looking text such as "1" is stored as an integer.
		String Gazetem = "CREATE TABLE Gazetem(_id INTEGER primary key AUTOINCREMENT, numara String ,ad String,web String);";
		db.execSQL(Gazetem);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Gazetem");

		onCreate(db);
	}
}
