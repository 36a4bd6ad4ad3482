package com.example.senddirectmessage.Model

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Backs a single table, SendMessage, with an autoincrement id and a text phoneNumber.
 */
class DatabaseHandler(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        // All Static variables
        // Database Version
        private val DATABASE_VERSION = 1

        // Database Name
        private val DATABASE_NAME = "DirectMessage"

        // Contacts table name
        private val TABLE_PHONENUMBER = "SendMessage"

        // Contacts Table Columns names
        private val KEY_PHONE_NUMBER = "phoneNumber"

        private val KEY_ID = "id"
    }

    // Creating Tables
    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids from being reused after rows are deleted, and the first id is 1.
        val CREATE_CONTACTS_TABLE = ("CREATE TABLE " + TABLE_PHONENUMBER + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PHONE_NUMBER + " TEXT" + ")")
        db.execSQL(CREATE_CONTACTS_TABLE)
    }

    // Upgrading database
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS $TABLE_PHONENUMBER")

        // Create tables again
        onCreate(db)
    }

    // code to add the new contact
    fun addHistory(history: History) {
        val db = this.writableDatabase

        val values = ContentValues()
        // Only the number is written. SQLite assigns the id, so history.id is ignored on insert.
        values.put(KEY_PHONE_NUMBER, history.phoneNumber)

        // Inserting Row
        db.insert(TABLE_PHONENUMBER, null, values)
        db.close() // Closing database connection
    }

    // code to get the single contact
    fun getHistory(id: Int): History {
        val db = this.readableDatabase

        val cursor = db.query(
            TABLE_PHONENUMBER, arrayOf(KEY_ID, KEY_PHONE_NUMBER), "$KEY_ID=?",
            arrayOf(id.toString()), null, null, null, null
        )
        cursor?.moveToFirst()

        // Column 0 is id and column 1 is phoneNumber, following the projection order. The id must
        // exist: with no match the cursor has no row to read.
        val history = History(Integer.parseInt(cursor!!.getString(0)), cursor.getString(1))
        cursor.close()
        return history
    }

    // code to get all contacts in a list, newest first
    fun getAllHistory(): ArrayList<History> {
        val historyList = ArrayList<History>()
        val selectQuery = "SELECT  * FROM $TABLE_PHONENUMBER"
        val db = this.writableDatabase
        val cursor = db.rawQuery(selectQuery, null)

        // This walks from the last row back to the first, which reverses the order the query
        // returns.
        if (cursor.moveToLast()) {
            do {
                // SELECT * yields columns in table order, id then phoneNumber.
                val contact = History(Integer.parseInt(cursor.getString(0)), cursor.getString(1))

                historyList.add(contact)
            } while (cursor.moveToPrevious())
        }
        cursor.close()
        return historyList
    }

    // code to update the single contact
    fun updateHistory(history: History): Int {
        val db = this.writableDatabase

        val values = ContentValues()
        values.put(KEY_PHONE_NUMBER, history.phoneNumber)

        // updating row
        return db.update(
            TABLE_PHONENUMBER,
            values,
            "$KEY_ID = ?",
            arrayOf(history.id.toString())
        )
    }

    // Deleting single contact
    fun deleteHistory(history: History) {
        val db = this.writableDatabase
        // Rows are deleted by id only. A History with id 0 matches no row, since ids start at 1.
        db.delete(
            TABLE_PHONENUMBER, "$KEY_ID = ?",
            arrayOf(history.id.toString())
        )
        db.close()
    }

    // Deleting all contacts
    fun deleteAllHistory() {
        val db = this.writableDatabase
        db.execSQL("delete from $TABLE_PHONENUMBER")

    }


    // Getting contacts Count
    fun getContactsCount(): Int {
        val countQuery = "SELECT  * FROM $TABLE_PHONENUMBER"
        val db = this.readableDatabase
        val cursor = db.rawQuery(countQuery, null)
        val count = cursor.count
        cursor.close()

        // return count
        return count
    }

}
