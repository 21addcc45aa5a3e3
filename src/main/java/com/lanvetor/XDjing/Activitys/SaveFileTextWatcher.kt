/*
 * While the watched text is empty, the save and share buttons stay disabled and dimmed to 0.2
 * alpha; any text enables them at full opacity.
 */
package com.lanvetor.XDjing.Activitys

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

class SaveFileTextWatcher(
        private val save: Button,
        private val share: Button) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // This runs after every edit, so deleting the last character disables both buttons again.
        if (editable.toString() == "") {
            save.isEnabled = false
            share.isEnabled = false
            save.alpha = 0.2f
            share.alpha = 0.2f
        } else {
            save.isEnabled = true
            share.isEnabled = true
            save.alpha = 1f
            share.alpha = 1f
        }
    }
}
