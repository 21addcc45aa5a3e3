/*
 * Shows the recordings in the app's private "XDJSound" directory as a searchable list where the
 * user can play, rename, delete and share them. The activity loads soundFiles from disk and hands
 * the list to PlaylistAdapter, which reports row actions back through its delegate methods.
 * SimplePlayer reports playback changes through changePlayerState, which starts or stops a
 * quarter-second timer that updates the playing row's time and progress. soundFiles is the master
 * list that SimplePlayer.numOfPlaying indexes, while the adapter shows a copy filtered by the
 * search query, so every change to the files updates soundFiles, pushes it to the adapter and
 * reapplies the query. checkContentCount then chooses between showing the list, an empty-storage
 * message and a no-search-result message.
 */
package com.lanvetor.XDjing.Activitys

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanvetor.XDjing.Adapters.PlaylistAdapter
import com.lanvetor.XDjing.CustomElements.EmptyTableLayout
import com.lanvetor.XDjing.DataSource.DataSource
import com.lanvetor.XDjing.DataSource.SimplePlayer
import com.lanvetor.XDjing.Ecosystems.ADS_PREMIUM
import com.lanvetor.XDjing.Ecosystems.AdsHelper
import com.lanvetor.XDjing.R

import java.io.File

import jaygoo.library.converter.Mp3Converter

class PlaylistActivity : CustomActivity(),
    PlaylistAdapter.PlaylistAdapterDelegate,
    SimplePlayer.SimplePlayerDelegate {

    private lateinit var dataSource: DataSource
    private lateinit var searchView: SearchView
    /**
     * Holds every file in the directory whose name contains ".wav", in listing order; positions
     * from the delegate callbacks are used directly as indexes into it.
     */
    private lateinit var soundFiles: ArrayList<File>
    private lateinit var recyclerView: RecyclerView
    private lateinit var playlistAdapter: PlaylistAdapter
    private lateinit var simplePlayer: SimplePlayer
    private lateinit var emptyTableLayout: EmptyTableLayout
    /**
     * Main-looper handler that schedules timeTimer; it is created in onCreate, so the timer must
     * not run before then.
     */
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)
        customOnCreate()
        
        // This must be assigned before updateFilesArray runs, because updateFilesArray ends with
        // checkContentCount, which posts to this view.
        emptyTableLayout = findViewById(R.id.empty_view)
        emptyTableLayout.visibility = View.GONE
        dataSource = DataSource.getInstance()

        // Runs before the adapter is built so the adapter receives the filled list.
        updateFilesArray()

        recyclerView = findViewById(R.id.records_recycler_view)
        playlistAdapter = PlaylistAdapter(this, soundFiles)
        playlistAdapter.delegate = this
        recyclerView.adapter = playlistAdapter
        playlistAdapter.setRecyclerView(recyclerView)

        simplePlayer = SimplePlayer()
        simplePlayer.delegate = this

        mHandler = Handler(Looper.getMainLooper())

        searchView = findViewById(R.id.search_view)
        searchView.setOnClickListener { searchView.isIconified = false }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter's Filter narrows the rows to the query, and checkContentCount then
                // compares the adapter's row count with soundFiles to pick the message.
                playlistAdapter.filter?.filter(newText)
                checkContentCount()
                return false
            }
        })
        findViewById<View>(R.id.no_ads_btn).setOnClickListener { AdsHelper.postEvent(ADS_PREMIUM) }
    }

    /**
     * Tapping the row that is already playing stops it and shows an ad; any other index loads that
     * file and records the index, e.g. while 2 plays, tapping 2 stops it and tapping 5 switches to
     * file 5.
     */
    override fun playWithIndex(index: Int) {
        if (index != simplePlayer.numOfPlaying) {
            simplePlayer.setFileWithPath(soundFiles[index].absolutePath, index)
        } else {
            simplePlayer.stop()
            dataSource.showAds()
        }
    }

    override fun onDeleteClick(position: Int) {
        deleteFileWithPosition(position)
    }

    override fun onEditClick(position: Int) {
        renameFileWithPosition(position)
    }

    override fun onShareClick(position: Int) {
        shareFileWithPosition(position)
    }

    override fun onUpdate() {
        checkContentCount()
    }

    private fun renameFileWithPosition(position: Int) {
        // get file with position from array
        val file = soundFiles[position]

        // rename ui dialog
        val dialog = android.app.AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_edit, null)
        dialog.setView(dialogView)
        val alertDialog = dialog.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogTitle = getString(R.string.rename_track)
        val title = dialogView.findViewById<TextView>(R.id.title)
        title.text = dialogTitle
        val name = dialogView.findViewById<EditText>(R.id.name)
        val fileName = file.name
        // Removes every ".wav" from the name to get the editable part, e.g. "take.wav" gives
        // "take"; oldFileName keeps it so that saving swaps only that part.
        val newStr = fileName.replace(".wav", "")
        val oldFileName = newStr
        name.setText(newStr)

        val btnDialogSave = dialogView.findViewById<Button>(R.id.btn_dialog_save)
        val btnCloseDialog = dialogView.findViewById<ImageButton>(R.id.btn_close_dialog)
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only a fully empty field disables saving; whitespace-only names are still
                // accepted.
                if (s.toString() == "") {
                    // disable rename button
                    btnDialogSave.isEnabled = false
                    btnDialogSave.alpha = 0.2f
                } else {
                    // enable rename button
                    btnDialogSave.isEnabled = true
                    btnDialogSave.alpha = 1.0f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btnDialogSave.setOnClickListener {
            // get new name
            val newName = name.text.toString()

            if (newName != "") {
                // replace the previous name with the new one, in the file name only
                val newFilePath = File(file.parentFile, file.name.replaceFirst(oldFileName, newName, false)).path

                // rename old file to the new path
                file.renameTo(File(newFilePath))

                // Now reset and refresh soundFiles array, and show it through the current search
                updateFilesArray()
                // The reloaded list is passed to the adapter and the current query is reapplied,
                // so the rows match both the disk and the search.
                playlistAdapter.setmDataSet(soundFiles)
                playlistAdapter.filter.filter(searchView.query)
            }
            // The adapter is refreshed even when the name was empty and nothing was renamed.
            playlistAdapter.notifyDataSetChanged()
            alertDialog.cancel()
        }

        btnCloseDialog.setOnClickListener { alertDialog.cancel() }
        alertDialog.show()
    }

    private fun deleteFileWithPosition(position: Int) {
        // alert dialog
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
        // Because the dialog is not cancelable, only the two buttons can close it.
        dialog.setTitle("")
            .setMessage(getString(R.string.sure_delete))
            .setIcon(R.mipmap.ic_launcher)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog?.cancel()

                    // Cancelling shows an ad only when nothing is playing.
                    if (!simplePlayer.isPlaying) {
                        dataSource.showAds()
                    }
                }
            })
            .setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog?.cancel()

                    // show ads with each deleted file
                    DataSource.getInstance().showAds()

                    // stop playing file if used
                    if (simplePlayer.numOfPlaying == position) {
                        // When the playing file is deleted, playback stops. The next line lowers a
                        // playing index that lies after the deleted one, e.g. playing 4 and
                        // deleting 1 leaves it at 3, so it still names the same file once removeAt
                        // shifts the list.
                        simplePlayer.stop()
                    }

                    // change array index
                    if (simplePlayer.numOfPlaying > position) simplePlayer.numOfPlaying--

                    // delete file from storage
                    soundFiles[position].delete()

                    // delete file from array, and show the rest through the current search
                    soundFiles.removeAt(position)
                    // The adapter gets the shortened list, filtered by the current query, and is
                    // then told the corrected playing index.
                    playlistAdapter.setmDataSet(soundFiles)
                    playlistAdapter.filter.filter(searchView.query)

                    // notify adapter about the playing index
                    playlistAdapter.playingIndex = simplePlayer.numOfPlaying

                    if (!simplePlayer.isPlaying) {
                        dataSource.showAds()
                    }

                    // Shows the empty message if this was the last file or the last row matching
                    // the search.
                    checkContentCount()
                }
            })
        val alertDialog = dialog.create()
        alertDialog.show()
    }

    private fun shareFileWithPosition(position: Int) {
        // get file with position from soundFiles array
        val file = soundFiles[position]

        // generate sharing intent
        val share = Intent(Intent.ACTION_SEND)
        // The MP3 copy goes into filesDir under the full original name plus ".mp3", e.g.
        // "take.wav.mp3". Sharing the same file again overwrites it, and the conversion finishes
        // on this thread before the chooser opens.
        val path = filesDir.absolutePath + "/" + file.name + ".mp3"
        Mp3Converter.init(16000, 1, 0, 44100, 96, 7)
        Mp3Converter.convertMp3(file.absolutePath, path)
        // getUriForFile needs a FileProvider registered under this authority whose paths cover
        // filesDir; otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, this.packageName + ".provider", File(path))
        share.setDataAndType(uri, "audio/*")
        share.putExtra(Intent.EXTRA_STREAM, uri)
        // Without this grant, the receiving app could not read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share Sound File"))
    }

    private fun updateFilesArray() {
        // On the first call the list is created; on later calls the same list is cleared and
        // refilled in place rather than replaced.
        if (!this::soundFiles.isInitialized) {
            soundFiles = ArrayList()
        } else {
            soundFiles.clear()
        }
        val dir = getDir("XDJSound", Context.MODE_PRIVATE)
        for (file in dir.listFiles()) {
            // Any name containing ".wav" matches, not only names ending in it.
            if (file.name.contains(".wav")) {
                soundFiles.add(file)
            }
        }
        checkContentCount()
    }

    private fun checkContentCount() {
        // Posting to the view defers the check to the UI thread's queue, after the current
        // callback returns.
        emptyTableLayout.post(Runnable {
            // There are three cases in order: no files shows the no-tracks message; files but no
            // adapter yet hides the view; files with zero matching rows shows the no-search-result
            // message.
            if (soundFiles.size == 0) {
                emptyTableLayout.visibility = View.VISIBLE
                // no file recorded yet
                emptyTableLayout.setImageRes(R.drawable.no_tracks)
                emptyTableLayout.setText(getString(R.string.tracks_empty))
            } else {
                if (!this::playlistAdapter.isInitialized) {
                    emptyTableLayout.visibility = View.GONE
                    return@Runnable
                }
                if (playlistAdapter.itemCount == 0) {
                    emptyTableLayout.visibility = View.VISIBLE
                    emptyTableLayout.setImageRes(R.drawable.no_search)
                    emptyTableLayout.setText(getString(R.string.no_search_result))
                } else {
                    emptyTableLayout.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Removing the callbacks stops timeTimer from posting itself again after the activity is gone.
     */
    override fun onDestroy() {
        // Leaving by the system back button ends playback and its timer too.
        if (simplePlayer.isPlaying) {
            simplePlayer.stop()
        }
        mHandler?.removeCallbacks(timeTimer)
        super.onDestroy()
    }

    /**
     * Stops playback before finishing so the sound does not continue after the list closes.
     */
    fun backButton(view: View) {
        if (simplePlayer.isPlaying) {
            simplePlayer.stop()
        }
        finish()
    }

    /**
     * A negative index means playback stopped, so the timer is cancelled. Otherwise the row is
     * highlighted and the timer is started by running it once at once, after which it posts itself
     * again.
     */
    override fun changePlayerState(numOfPlayer: Int) {
        playlistAdapter.playingIndex = numOfPlayer
        if (numOfPlayer >= 0) {
            timeTimer.run()
        } else {
            mHandler!!.removeCallbacks(timeTimer)
        }
    }

    private val timeTimer = object : Runnable {
        override fun run() {
            // Posting again first keeps the 250 ms cadence, about four updates a second, whether
            // or not a row is found this tick.
            mHandler!!.postDelayed(this, 250)
            if (simplePlayer.numOfPlaying >= 0) {
                // numOfPlaying indexes soundFiles; the rows show the adapter's filtered list.
                val row = playlistAdapter.mDataSetFiltered!!.indexOf(soundFiles[simplePlayer.numOfPlaying])
                // If the playing file is hidden by the search (row -1) or its row is off screen
                // (null holder), this tick updates nothing.
                val holder = if (row >= 0) recyclerView.findViewHolderForAdapterPosition(row) else null
                if (holder != null) {
                    val time_text = holder.itemView.findViewById<TextView>(R.id.time_text_view)
                    time_text.text =
                        playlistAdapter.stringTimeFromFloat(simplePlayer.currentTime)
                    val progressBar =
                        holder.itemView.findViewById<ProgressBar>(R.id.progress_bar_circle)
                    progressBar.progress =
                        playlistAdapter.progressTime(simplePlayer.currentTime)
                }
            }
        }

    }
}
