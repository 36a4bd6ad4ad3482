/*
 * Shows the saved phone-number history in a list and adds typed numbers to it. The save button
 * writes a History row through DatabaseHandler, refills the list from the database and tells the
 * adapter to redraw. The list given to HistoryAdapter is changed in place, never replaced, so the
 * activity and the adapter share one set of rows.
 */
package com.example.senddirectmessage

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.senddirectmessage.Adapter.HistoryAdapter
import com.example.senddirectmessage.Model.DatabaseHandler
import com.example.senddirectmessage.Model.History

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val db = DatabaseHandler(this)
        // The adapter removes deleted rows from this same list.
        val historyList = db.getAllHistory()
        val adapter = HistoryAdapter(historyList, this)
        (findViewById(R.id.history) as RecyclerView).adapter = adapter

        val number = findViewById(R.id.number) as EditText
        (findViewById(R.id.save) as Button).setOnClickListener {
            // Whatever the field holds is stored unchanged, including an empty string.
            db.addHistory(History(number.text.toString()))
            // Read back so the new row carries the id the database gave it.
            historyList.clear()
            historyList.addAll(db.getAllHistory())
            adapter.notifyDataSetChanged()
        }
    }
}
