/*
 * Handles the rename dialog's confirm tap: it reads the typed name, renames the file and then
 * closes the dialog.
 */
package com.lanvetor.XDjing.Activitys

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import java.io.File

internal class SaveFileClickListener(private val editText: EditText, private val file: File,
                                     private val oldFileName: String, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val newName = editText.text.toString()
        // With an empty name, no rename happens, but the dialog still closes.
        if (newName != "") {
            // Rename file
            // Only the file name is edited; the folder stays.
            val newPath = File(file.parent, file.name.replace(oldFileName, newName)).path
            // replace swaps every occurrence, so renaming "a" to "b" turns "a_a.wav" into
            // "b_b.wav".
            file.renameTo(File(newPath))
        }
        dialog.cancel()
    }
}
