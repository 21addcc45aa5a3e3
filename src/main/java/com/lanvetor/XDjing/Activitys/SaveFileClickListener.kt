package com.lanvetor.XDjing.Activitys

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import java.io.File

internal class SaveFileClickListener(private val editText: EditText, private val file: File,
                                     private val oldFileName: String, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val newName = editText.text.toString()
        // An empty name leaves the file untouched, but the dialog still closes.
        if (newName != "") {
            // Rename file
            val path = file.path
            // Every occurrence of oldFileName in the full path is replaced, directory names
            // included.
            val newPath = path.replace(oldFileName, newName)
            file.renameTo(File(newPath))
        }
        // Closes whether or not renameTo succeeded.
        dialog.cancel()
    }
}
