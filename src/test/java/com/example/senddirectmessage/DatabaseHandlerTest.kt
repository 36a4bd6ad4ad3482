/*
 * Checks DatabaseHandler's add, read, update, delete and count calls against a database
 * Robolectric creates for the test application. The expected ids assume each test starts with an
 * empty table.
 */
package com.example.senddirectmessage

import com.example.senddirectmessage.Model.DatabaseHandler
import com.example.senddirectmessage.Model.History
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHandlerTest {
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    /**
     * Turns each row into "id:number", so one list comparison checks ids, numbers and order
     * together.
     */
    private fun numbers() = db.getAllHistory().map { "${it.id}:${it.phoneNumber}" }

    @Test
    fun storesReadsUpdatesAndDeletesNumbers() {
        db.addHistory(History("+1 555 0100"))
        db.addHistory(History("+44 20 7946"))
        // The newest row comes first, so id 2 comes before id 1.
        assertEquals(listOf("2:+44 20 7946", "1:+1 555 0100"), numbers())
        assertEquals("+1 555 0100", db.getHistory(1).phoneNumber)
        assertEquals(1, db.updateHistory(History(1, "0100")))
        db.deleteHistory(History(2, ""))
        assertEquals(listOf("1:0100"), numbers())
        assertEquals(1, db.getContactsCount())
        db.deleteAllHistory()
        assertEquals(0, db.getContactsCount())
    }

    @Test
    fun idsComeFromTheDatabaseAndAreNotReused() {
        // The id 7 given here is ignored and the row is stored as id 1. The delete of id 1 removes
        // it, and the next insert gets id 2 rather than reusing 1.
        db.addHistory(History(7, "a"))
        db.deleteHistory(History(1, "a"))
        db.addHistory(History("b"))
        assertEquals(listOf("2:b"), numbers())
    }

    @Test
    fun deletingAnUnsavedHistoryRemovesNothing() {
        db.addHistory(History("a"))
        // A History built without an id matches no stored row. Delete leaves the table unchanged,
        // and update reports 0 rows changed.
        db.deleteHistory(History("a"))
        assertEquals(1, db.getContactsCount())
        assertEquals(0, db.updateHistory(History("b")))
    }
}
