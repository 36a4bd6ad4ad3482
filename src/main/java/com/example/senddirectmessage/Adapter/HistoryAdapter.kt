/*
 * Binds saved phone numbers to RecyclerView rows and wires four actions on each row. Tapping the
 * number opens a chat for it in the com.whatsapp app when that package is installed, copy puts it
 * on the clipboard, share hands it to a chooser, and delete asks for confirmation before removing
 * it. Deletion goes through DatabaseHandler by row id and then through historyList, the same list
 * object the caller passed in, so the database, the list and the displayed rows stay in step.
 */
package com.example.senddirectmessage.Adapter

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.senddirectmessage.Model.DatabaseHandler
import com.example.senddirectmessage.Model.History
import com.example.senddirectmessage.R

class HistoryAdapter(val historyList: ArrayList<History>, val context: Context) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Inflates history_list with attachToRoot false, because RecyclerView attaches the row view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.history_list, parent, false)
        return ViewHolder(
            v
        )

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history: History = historyList[position]
        holder.bindItems(history)

        // Listeners are set again on every bind, so a recycled holder always acts on the history
        // item bound to it last.
        holder.tvNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //check weather the specified app is installed or not
                if (appInstalledOrNot("com.whatsapp")) {
                    val sendIntent = Intent("android.intent.action.MAIN")
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, android.R.id.message)

                    sendIntent.component =
                        ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                    sendIntent.putExtra(
                        "jid",
                        PhoneNumberUtils.stripSeparators(history.phoneNumber) + "@s.whatsapp.net"
                    )
                    context.startActivity(sendIntent)
                } else {
                    Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
                }

            }

        })

        holder.copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Replaces the clipboard contents with the bare number string.
                clipboard.text = history.phoneNumber
                Toast.makeText(context,"Copied to clipboard",Toast.LENGTH_SHORT).show()

            }

        })
        holder.share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        history.phoneNumber
                    )
                    // The chooser makes the user pick a target app; any exception while starting
                    // it is caught and nothing is shown.
                    context.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            "choose one"
                        )
                    )
                } catch (e: Exception) {
                }

            }

        })
        holder.delete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val builder = AlertDialog.Builder(context)
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setTitle("Delete").setMessage("Do You Want to delete this item")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialogInterface, i ->

                            var db = DatabaseHandler(context)
                            // Removes the row by history.id, then drops the list entry at the
                            // position captured when this row was bound. notifyItemRangeChanged
                            // rebinds the following rows so their listeners capture shifted
                            // positions: deleting position 1 of 4 leaves 3 items, and the rows now
                            // at 1 and 2 bind again.
                            db.deleteHistory(history)
                            historyList.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, historyList.size)
                        })

                    .setNegativeButton("No",
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            //  Action for 'NO' Button
                        })

                builder.create().show()
            }

        })

    }

    /**
     * Row count follows historyList, so each removal from it must be followed by a notify call.
     */
    override fun getItemCount(): Int {
        return historyList.size
    }




    /**
     * Looks up the four views once per inflated row, so binding only sets text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(history: History) {
            tvNumber.text = history.phoneNumber
        }

        val delete = itemView.findViewById(R.id.delete) as ImageView
        val share = itemView.findViewById(R.id.share) as ImageView
        val copy = itemView.findViewById(R.id.copy) as ImageView
        val tvNumber = itemView.findViewById(R.id.tvNumber) as TextView
    }

    /**
     * Returns true only if the package manager finds packageName; NameNotFoundException means it is
     * not installed.
     */
    private fun appInstalledOrNot(packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


}
