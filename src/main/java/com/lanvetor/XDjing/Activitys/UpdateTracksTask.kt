/*
 * Refreshes the views for decks 0 and 1, clears their changed flags and counts the decks holding
 * audio. It then posts an update that makes the record button clickable when any deck has audio
 * and the sync buttons clickable only when both do. Finally it posts closeProgress.
 */
package com.lanvetor.XDjing.Activitys

internal class UpdateTracksTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        var numOfAudio = 0
        var isAudio = false
        for (i in 0..1) {
            activity.updateAllViewsWithNum(i)
            activity.deckAudioManager!!.setIsChanged(false, i)
            if (activity.deckAudioManager!!.getAudio(i) != null) {
                ++numOfAudio
                isAudio = true
            }
        }
        // Copied into vals so the posted lambda captures fixed results.
        val finalIsAudio = isAudio
        val finalNumOfAudio = numOfAudio
        activity.recordButton!!.post(Runnable {
            // Update Record button
            activity.recordButton!!.isClickable = finalIsAudio
            for (button in activity.syncBtns!!) {
                // Update sync buttons
                button.isClickable = finalNumOfAudio == 2
            }
        })
        activity.handler?.post(activity.closeProgress)
    }

}
