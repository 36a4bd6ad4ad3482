/*
 * Drives MainActivity under Robolectric to check what a user sees and can trigger: the order of
 * the history list, saving a typed number, and each row's actions for opening a WhatsApp chat,
 * copying, sharing and deleting. Each test adds rows directly through DatabaseHandler before the
 * activity is built. Results are then read from the drawn row views, the intents the shadow
 * activity started, toasts, the clipboard and the database. Every click and dialog answer is
 * followed by idling the main looper, so posted work finishes before the assertions run.
 */
package com.example.senddirectmessage

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.senddirectmessage.Adapter.HistoryAdapter
import com.example.senddirectmessage.Model.DatabaseHandler
import com.example.senddirectmessage.Model.History
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Rows must be inserted before the activity is built, because onCreate reads the history only
     * once.
     */
    private fun start(vararg saved: String): MainActivity {
        val db = DatabaseHandler(RuntimeEnvironment.getApplication())
        saved.forEach { db.addHistory(History(it)) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.history)

    /**
     * Reads each row's number text in display order. Only rows the RecyclerView has laid out as
     * child views are counted.
     */
    private fun MainActivity.shown() = (0 until list().childCount).map {
        list().getChildAt(it).findViewById<TextView>(R.id.tvNumber).text.toString()
    }

    private fun MainActivity.click(row: Int, id: Int) {
        list().getChildAt(row).findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The !! throws if the clipboard holds no clip.
     */
    private fun MainActivity.clip() = getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun opensWithSavedNumbersNewestFirst() {
        assertEquals(listOf("222", "111"), start("111", "222").shown())
    }

    @Test
    fun savesTypedNumberToTheTop() {
        val activity = start("111")
        activity.findViewById<TextView>(R.id.number).text = "+1 555 0100"
        activity.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals(listOf("+1 555 0100", "111"), activity.shown())
        assertEquals("+1 555 0100", DatabaseHandler(activity).getHistory(2).phoneNumber)
        // The adapter's first item has id 2 because the activity reloads its rows from the
        // database after saving.
        assertEquals(2, (activity.list().adapter as HistoryAdapter).historyList[0].id)
    }

    @Test
    fun tapOpensWhatsAppChatOnlyWhenInstalled() {
        // The jid expected below drops the spaces and brackets of this number but keeps the
        // leading plus.
        val activity = start("+1 (555) 0100")
        activity.click(0, R.id.tvNumber)
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Once this package is registered, the same tap must start the conversation screen instead
        // of showing the toast.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        activity.click(0, R.id.tvNumber)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp/com.whatsapp.Conversation", intent.component!!.flattenToString())
        assertEquals("+15550100@s.whatsapp.net", intent.getStringExtra("jid"))
    }

    @Test
    fun copiesNumberToClipboard() {
        val activity = start("111", "222")
        // Row 1 holds the older number, 111, because the list shows the newest first.
        activity.click(1, R.id.copy)
        assertEquals("111", activity.clip())
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharesNumberAsPlainText() {
        val activity = start("111")
        activity.click(0, R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)
        assertEquals("111", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deletesOnlyAfterYesAndLaterRowsKeepTheirOwnNumbers() {
        val activity = start("111", "222", "333")
        activity.click(0, R.id.delete)
        // Answering No must leave all three rows, while each Yes below removes the top row from
        // both the screen and the database.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("333", "222", "111"), activity.shown())

        activity.click(0, R.id.delete)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("222", "111"), activity.shown())
        assertEquals(2, DatabaseHandler(activity).getContactsCount())

        // Copying from the new top row checks that, after a removal, row 0 is bound to 222 and not
        // to the deleted number.
        activity.click(0, R.id.copy)
        assertEquals("222", activity.clip())
        activity.click(0, R.id.delete)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("111"), activity.shown())
        assertEquals("111", DatabaseHandler(activity).getAllHistory().single().phoneNumber)
    }
}
