/*
 * Lets the user pick a track to load into a DJ deck, with three tabs over one RecyclerView:
 * bundled default sounds, music found on the device through MediaStore (only with a purchase), and
 * WAV recordings kept in a private app folder. Each tab swaps the list's adapter. The default and
 * device lists use SoundsAdapter, and the recordings use PlaylistAdapter. Tapping a track row
 * hands the Audio to DeckAudioManager for the deck number passed in the intent and closes the
 * screen. Recordings can be played, renamed, deleted or shared as MP3. SimplePlayer reports play
 * state back, and that starts or stops a 250 ms timer that refreshes the playing row.
 */
package com.lanvetor.XDjing.Activitys

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanvetor.XDjing.Adapters.PlaylistAdapter
import com.lanvetor.XDjing.Adapters.SoundsAdapter
import com.lanvetor.XDjing.CustomElements.EmptyTableLayout
import com.lanvetor.XDjing.DataSource.Audio
import com.lanvetor.XDjing.DataSource.DataSource
import com.lanvetor.XDjing.DataSource.DeckAudioManager
import com.lanvetor.XDjing.DataSource.SimplePlayer
import com.lanvetor.XDjing.Ecosystems.ADS_MY_MUSIC
import com.lanvetor.XDjing.Ecosystems.ADS_RECORD
import com.lanvetor.XDjing.Ecosystems.ADS_TRACK
import com.lanvetor.XDjing.Ecosystems.AdsHelper
import com.lanvetor.XDjing.Ecosystems.PreferencesHelper
import com.lanvetor.XDjing.R

import java.io.File
import java.io.FileOutputStream

import jaygoo.library.converter.Mp3Converter

class SoundsActivity : CustomActivity(), SoundsAdapter.RecyclerViewClickListener, PlaylistAdapter.PlaylistAdapterDelegate, SimplePlayer.SimplePlayerDelegate{

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both must use this same value.
     */
    private var MY_PERMISSIONS_REQUEST_READ_STORAGE: Int = 0

    private var recyclerView: RecyclerView? = null
    private var soundsAdapter: SoundsAdapter? = null
    private var emptyTableLayout: EmptyTableLayout? = null
    /**
     * Index of the deck the chosen track goes to, read from the "deck" intent extra in onCreate, 0
     * if absent.
     */
    private var deck: Int = 0

    private var dataSource: DataSource? = null

    private var simplePlayer: SimplePlayer? = null

    /**
     * Music found on the device by listOfAudio; the search filter and checkContentCount read it.
     */
    private var audioList: ArrayList<Audio>? = ArrayList()
    /**
     * The bundled default sounds after they are copied to filesDir, rebuilt on each
     * updateDefaultFilesArray call.
     */
    private var soundRawFiles: ArrayList<Audio>? = null
    /**
     * WAV recordings from the private folder, in the order the PlaylistAdapter rows and the player
     * indices use.
     */
    private var soundFiles: ArrayList<File>? = null

    private var playlistAdapter: PlaylistAdapter? = null
    private var sortingType: SortingType? = null

    private var myMusicButton: Button? = null
    private var libraryButton: Button? = null
    private var recordsButton: Button? = null
    /**
     * Sort buttons in sort_btn_0..sort_btn_2 order; sortButton and setSortingType treat a button's
     * position here as a SortingType ordinal.
     */
    private var sortBtnsArray: ArrayList<Button>? = null

    enum class SortingType {
        ARTIST_ASC, TRACK_ASC, TIME_ASC
    }

    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var sortView: LinearLayout? = null
    var searchView: SearchView? = null

    /**
     * Main-thread handler that runs timeTimer.
     */
    private var mHandler: Handler? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sounds)

        customOnCreate()

        myMusicButton = findViewById<View>(R.id.btn_my_music) as Button
        libraryButton = findViewById<View>(R.id.btn_library) as Button
        recordsButton = findViewById<View>(R.id.btn_records) as Button

        emptyImage = findViewById<View>(R.id.empty_icon) as ImageView
        emptyText = findViewById<View>(R.id.empty_text) as TextView
        sortView = findViewById<View>(R.id.sort_view) as LinearLayout

        // Without a purchase this tab only posts an ads event and changes nothing on screen. With
        // one, it restyles the tabs, shows the sort bar and loads device music. On the first tap
        // sortingType is still null, so permissionOfAudio loads by title and setSortingType then
        // reloads by artist; if artist is already selected, only the first load happens.
        myMusicButton!!.setOnClickListener {
            if (PreferencesHelper.getInstance(this).isPurchase()) {
                myMusicButton!!.setBackgroundResource(R.drawable.bg_button_top_panel)
                myMusicButton!!.setTextColor(Color.BLACK)
                libraryButton!!.setBackgroundColor(Color.TRANSPARENT)
                libraryButton!!.setTextColor(Color.WHITE)
                recordsButton!!.setBackgroundColor(Color.TRANSPARENT)
                recordsButton!!.setTextColor(Color.WHITE)
                emptyImage!!.setImageResource(R.drawable.ic_empty_library)
                emptyText!!.setText(R.string.library_empty)
                sortView!!.visibility = View.VISIBLE

                permissionOfAudio()
                setSortingType(SortingType.ARTIST_ASC)
            } else {
                AdsHelper.postEvent(ADS_MY_MUSIC)
            }
        }

        // Returning to the default sounds copies the bundled files again and rebuilds their
        // adapter; updateDefaultFilesArray hides the sort bar itself.
        libraryButton!!.setOnClickListener {
            libraryButton!!.setBackgroundResource(R.drawable.bg_button_top_panel)
            libraryButton!!.setTextColor(Color.BLACK)
            recordsButton!!.setBackgroundColor(Color.TRANSPARENT)
            recordsButton!!.setTextColor(Color.WHITE)
            myMusicButton!!.setBackgroundColor(Color.TRANSPARENT)
            myMusicButton!!.setTextColor(Color.WHITE)

            updateDefaultFilesArray()
        }

        recordsButton!!.setOnClickListener {
            recordsButton!!.setBackgroundResource(R.drawable.bg_button_top_panel)
            recordsButton!!.setTextColor(Color.BLACK)
            libraryButton!!.setBackgroundColor(Color.TRANSPARENT)
            libraryButton!!.setTextColor(Color.WHITE)
            myMusicButton!!.setBackgroundColor(Color.TRANSPARENT)
            myMusicButton!!.setTextColor(Color.WHITE)

            // The device list is emptied and an empty SoundsAdapter is attached first, so search
            // filtering and checkContentCount see no stale music while recordings are shown.
            audioList!!.clear()
            soundsAdapter = SoundsAdapter(audioList, this)
            recyclerView!!.adapter = soundsAdapter
            soundsAdapter!!.notifyDataSetChanged()

            updateFilesArray()

            // The recordings adapter replaces the empty one just set, and gets the list so it can
            // find its own row views.
            playlistAdapter = PlaylistAdapter(this, soundFiles)
            playlistAdapter!!.delegate = this
            recyclerView!!.adapter = playlistAdapter
            playlistAdapter!!.setRecyclerView(recyclerView!!)

            // A tap on the tab while a recording plays stops it before its player is replaced.
            if (simplePlayer?.isPlaying() == true) simplePlayer!!.stop()
            simplePlayer = SimplePlayer()
            simplePlayer!!.delegate = this

            // simplePlayer was just assigned, so this posts the record ads event each time the tab
            // is tapped, because a new player is not playing.
            if (simplePlayer != null) {
                if (!simplePlayer!!.isPlaying()) {
                    AdsHelper.postEvent(ADS_RECORD)
                }
            }
        }

        // The empty-state view starts hidden; the check*Count methods show it with the right image
        // and text.
        emptyTableLayout = findViewById<View>(R.id.empty_view) as EmptyTableLayout?
        if (emptyTableLayout != null) {
            emptyTableLayout!!.visibility = View.GONE
        }

        recyclerView = findViewById<View>(R.id.sound_table) as RecyclerView?

        sortBtnsArray = ArrayList()
        // Finds sort_btn_0, sort_btn_1 and sort_btn_2 by name. A button missing from the layout is
        // left out of the array.
        for (i in 0..2) {
            val btnResId = resources.getIdentifier("sort_btn_" + i.toString(), "id", packageName)
            val btn = findViewById<View>(btnResId) as Button?
            if (btn != null) {
                sortBtnsArray!!.add(btn)
            }
        }

        searchView = findViewById<View>(R.id.search_view) as SearchView?

        updateDefaultFilesArray()

        deck = intent.getIntExtra("deck", 0)

        if(searchView != null) {
            searchView!!.setOnClickListener(View.OnClickListener() {
                searchView?.setIconified(false)
            })
        }

        if (searchView != null) {
            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                // Filters the music list as the user types, then rechecks whether the filter left
                // any rows. Returning false lets SearchView keep its default handling.
                override fun onQueryTextChange(newText: String): Boolean {
                    val filter = soundsAdapter?.filter
                    filter?.filter(newText)
                    checkContentCount()
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

            })
        }

        dataSource = DataSource.getInstance()
        mHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Called from the layout for the sort buttons. The button's position maps to a SortingType,
     * for example the third button (index 2) selects TIME_ASC.
     */
    fun sortButton(view: View) {
        val index = sortBtnsArray!!.indexOf(view)
        if (index >= 0 && index < SortingType.values().size) {
            setSortingType(SortingType.values()[index])
        }
    }

    /**
     * Acts only when the type changes. It reloads device music in the new order (through the
     * permission check) and then dims every button except the selected one. For example, with
     * TIME_ASC, ordinal 2, the third button gets alpha 1.0 and the other two get 0.5.
     */
    private fun setSortingType(sortingType: SortingType) {
        if (this.sortingType != sortingType) {
            this.sortingType = sortingType
            permissionOfAudio()
            val len = sortBtnsArray!!.size
            for (i in 0 until len) {
                val alpha = if (this.sortingType != null && i == this.sortingType!!.ordinal) 1.0f else 0.5f
                val btn = sortBtnsArray!![i]
                btn.alpha = alpha
            }
            recyclerView!!.scrollToPosition(0)

        }
    }

    /**
     * Before API 23 the storage permission is granted at install, so the list loads at once.
     * Otherwise it loads only if the permission is held. If the system says a rationale should be
     * shown, the error message appears instead of a new request. In any other case the system
     * dialog is shown, and the outcome arrives in onRequestPermissionsResult.
     */
    private fun permissionOfAudio() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionError()
                } else {

                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            MY_PERMISSIONS_REQUEST_READ_STORAGE)
                }
            } else {
                listOfAudio()
            }

        } else {
            listOfAudio()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == MY_PERMISSIONS_REQUEST_READ_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the permission message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listOfAudio()
            } else {
                permissionError()
            }
        }

    }


    /**
     * Rebuilds the device music list from both external and internal MediaStore audio, keeping
     * only rows marked as music. Both queries use the current sort order, so the two groups are
     * each sorted and then appended one after the other.
     */
    private fun listOfAudio() {
        val cr = contentResolver

        val audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val audioInternalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI

        val selectedSortType:String?
        when(this.sortingType) {
            SortingType.ARTIST_ASC -> {
                selectedSortType = MediaStore.Audio.Media.ARTIST + " ASC"
            }
            SortingType.TIME_ASC -> {
                selectedSortType = MediaStore.Audio.Media.DURATION + " ASC"
            }
            else -> {
                selectedSortType = MediaStore.Audio.Media.TITLE + " ASC"
            }
        }
        // Column order here is what addAudioFromCursor reads by index: 0 title, 1 artist, 2 album,
        // 3 duration, 4 file path. Changing one means changing the other.
        val projection = arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA)

        if (audioList == null) {
            audioList = ArrayList()
        }

        audioList!!.clear()
        addAudioFromCursor(cr.query(audioUri, projection, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, selectedSortType))
        addAudioFromCursor(cr.query(audioInternalUri, projection, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, selectedSortType))

        checkContentCount()

        // A new adapter is attached only when something was found. It is filtered at once with the
        // current search text, so an open search stays applied after a reload or re-sort.
        if(audioList!!.size != 0) {
            soundsAdapter = SoundsAdapter(audioList, this)
            recyclerView!!.adapter = soundsAdapter
            soundsAdapter!!.filter?.filter(searchView!!.query)
        }
    }

    /**
     * Appends one Audio per cursor row whose file path ends in .mp3, .wav or .m4a, written all
     * lower or all upper case. For example, "a.Mp3" is skipped. A null cursor is ignored, and a
     * non-null one is always closed, even when it has no rows.
     */
    private fun addAudioFromCursor(cursor: Cursor?) {
        if(cursor != null) {
            if(cursor!!.count > 0) {
                cursor!!.moveToFirst()

                do {
                    val data = cursor!!.getString(4)
                    val title = cursor!!.getString(0)
                    val album = cursor!!.getString(2)
                    val artist = cursor!!.getString(1)
                    val time = cursor!!.getString(3)

                    if (data.endsWith(".mp3") || data.endsWith(".MP3") || data.endsWith(".wav") || data.endsWith(".WAV") || data.endsWith(".m4a") || data.endsWith(".M4A")) {
                        audioList!!.add(Audio(data, title, album, artist, time))
                    }

                } while (cursor!!.moveToNext())
            }
            cursor!!.close()
        }
    }

    /**
     * Posted to the empty view so it runs later on the UI thread. An empty music list shows "no
     * tracks". A non-empty list with no adapter hides the view. An adapter with zero rows means
     * the search matched nothing and shows the no-results image.
     */
    private fun checkContentCount() {
        emptyTableLayout!!.post(object : Runnable{
            override fun run() {
                if (audioList!!.size == 0) {
                    emptyTableLayout!!.visibility = VISIBLE
                    emptyTableLayout!!.setImageRes(R.drawable.no_tracks)
                    emptyTableLayout!!.setText(getString(R.string.tracks_empty))
                } else {
                    if(soundsAdapter == null) {
                        emptyTableLayout!!.visibility = GONE
                        return
                    }

                    if (soundsAdapter!!.itemCount == 0) {
                        emptyTableLayout!!.visibility = VISIBLE
                        emptyTableLayout!!.setImageRes(R.drawable.no_search)
                        emptyTableLayout!!.setText(getString(R.string.no_search_result))
                    } else {
                        emptyTableLayout!!.visibility = GONE
                    }
                }
            }

        })
    }

    /**
     * Same three-way choice as checkContentCount, but for the recordings list and PlaylistAdapter,
     * with the empty-records image.
     */
    private fun checkContentRecordsCount() {
        emptyTableLayout!!.post(object : Runnable{
            override fun run() {
                if (soundFiles!!.size == 0) {
                    emptyTableLayout!!.visibility = VISIBLE
                    emptyTableLayout!!.setImageRes(R.drawable.ic_empty_records)
                    emptyTableLayout!!.setText(getString(R.string.tracks_empty))
                } else {
                    if(playlistAdapter == null) {
                        emptyTableLayout!!.visibility = GONE
                        return
                    }

                    if (playlistAdapter!!.itemCount == 0) {
                        emptyTableLayout!!.visibility = VISIBLE
                        emptyTableLayout!!.setImageRes(R.drawable.no_search)
                        emptyTableLayout!!.setText(getString(R.string.no_search_result))
                    } else {
                        emptyTableLayout!!.visibility = GONE
                    }
                }
            }

        })
    }

    /**
     * Same three-way choice for the bundled default sounds, which share SoundsAdapter with the
     * device list.
     */
    private fun checkContentRawCount() {
        emptyTableLayout!!.post(object : Runnable{
            override fun run() {
                if (soundRawFiles!!.size == 0) {
                    emptyTableLayout!!.visibility = VISIBLE
                    emptyTableLayout!!.setImageRes(R.drawable.no_tracks)
                    emptyTableLayout!!.setText(getString(R.string.tracks_empty))
                } else {
                    if(soundsAdapter == null) {
                        emptyTableLayout!!.visibility = GONE
                        return
                    }

                    if (soundsAdapter!!.itemCount == 0) {
                        emptyTableLayout!!.visibility = VISIBLE
                        emptyTableLayout!!.setImageRes(R.drawable.no_search)
                        emptyTableLayout!!.setText(getString(R.string.no_search_result))
                    } else {
                        emptyTableLayout!!.visibility = GONE
                    }
                }
            }

        })
    }

    /**
     * Shows the empty view with the permission text; it is posted like the other state checks so
     * it runs on the UI thread.
     */
    private fun permissionError() {
        emptyTableLayout!!.post(object : Runnable{
            override fun run() {
                emptyTableLayout!!.visibility = VISIBLE
                emptyTableLayout!!.setImageRes(R.drawable.no_tracks)
                emptyTableLayout!!.setText(getString(R.string.permission))
            }

        })
    }

    /**
     * Row tap from SoundsAdapter on either the default or the device list. The position is
     * resolved through the adapter, so it follows the filtered rows. A null result does nothing;
     * otherwise the track goes to this screen's deck and the screen closes.
     */
    override fun onClick(v: View, position: Int) {

        if (simplePlayer != null) {
            if (simplePlayer!!.isPlaying()) {
                AdsHelper.postEvent(ADS_TRACK)
            }
        }

        val audio = soundsAdapter!!.getContentWithPosition(position)
        if(audio != null) {
            DeckAudioManager.getInstance().setAudio(audio, deck)
            finish()
        }
    }

    /**
     * Row tap in the recordings list. A different row loads that file into the player under its
     * index. The row already playing is stopped instead, and ads are shown. The player exists only
     * after the records tab has been opened.
     */
    override fun playWithIndex(index: Int) {
        if (index != simplePlayer!!.numOfPlaying) {
            simplePlayer!!.setFileWithPath(soundFiles!![index].absolutePath, index)
        } else {
            simplePlayer!!.stop()
            dataSource!!.showAds()
        }

    }

    override fun onDeleteClick(index: Int) {
        deleteFileWithPosition(index)
    }

    override fun onEditClick(index: Int) {
        renameFileWithPosition(index)
    }

    override fun onShareClick(index: Int) {
        shareFileWithPosition(index)
    }

    /**
     * Adapter callback that reruns the device list's empty check.
     */
    override fun onUpdate() {
        checkContentCount()
    }


    fun backButton(view: View) {
        overridePendingTransition(R.anim.left_in, R.anim.main_anim)
        finish()
    }

    /**
     * Reloads recordings from the private "XDJSound" directory made by getDir. Any file whose name
     * contains ".wav" counts, and the order is whatever listFiles returns.
     */
    private fun updateFilesArray() {
        if(soundFiles == null) {
            soundFiles = ArrayList()
        } else {
            soundFiles!!.clear()
        }

        val path = getDir("XDJSound", Context.MODE_PRIVATE)

        for (file in path.listFiles()) {
            val fileName = file.getName()
            if (fileName.contains(".wav")) {
                soundFiles!!.add(file)
            }
        }

        checkContentRecordsCount()
    }

    // Copies the bundled raw sounds into the files dir and reads their metadata
    private fun updateDefaultFilesArray() {
        // Raw resource ids of the four bundled sounds; each id is also used as the copied file's
        // name.
        val values = arrayListOf<Number>(
                R.raw.default_0,
                R.raw.default_1,
                R.raw.default_2,
                R.raw.default_3
        )

        if (soundRawFiles == null) {
            soundRawFiles = ArrayList()
        }

        soundRawFiles?.clear()

        for (item in values) {
            val default = item.toInt()
            // For example, an id of 2131820544 becomes <filesDir>/2131820544.wav. The copy is
            // written again on every call.
            val filePath = filesDir.absolutePath + "/" + default +  ".wav"

            val input = resources.openRawResource(default)
            val output = FileOutputStream(filePath)

            val buffer = ByteArray(1024)
            try {
                var read = input.read(buffer)
                // Copies in 1 KB chunks until read returns -1 at end of stream; the finally block
                // closes both streams even if a write fails.
                while (read > 0) {
                    output.write(buffer, 0, read)
                    read = input.read(buffer)
                }
            } finally {
                input.close()
                output.close()
            }

            val metaRetriever = MediaMetadataRetriever()
            metaRetriever.setDataSource(this, Uri.parse(filePath))

            // extractMetadata returns null for any tag the file lacks, so Audio can receive null
            // title, album, artist or duration.
            val time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val album = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            val title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            metaRetriever.release()

            soundRawFiles!!.add(Audio(filePath, title, album, artist, time))
        }

        soundsAdapter = SoundsAdapter(soundRawFiles, this)
        recyclerView!!.adapter = soundsAdapter
        // The default list has a fixed order, so the sort bar is hidden here.
        sortView!!.visibility = View.GONE

        checkContentRawCount()
    }

    /**
     * SimplePlayer callback with the index of the recording now playing, or a negative value when
     * playback stops. A non-negative index marks the row and calls timeTimer.run directly so the
     * first update is immediate, and the run then schedules itself. A negative one removes the
     * pending run, which ends the loop.
     */
    override fun changePlayerState(numOfPlayer: Int) {
        playlistAdapter!!.playingIndex = numOfPlayer

        if(numOfPlayer >= 0) {
            timeTimer.run()
        } else {
            mHandler!!.removeCallbacks(timeTimer)
        }
    }

    /**
     * Runs every 250 ms while a recording plays. It reposts itself before doing any work, so the
     * loop keeps going even when the row update is skipped. Only removeCallbacks in
     * changePlayerState ends it. Rows are updated only while the recordings list is on screen.
     */
    private var timeTimer = object  : Runnable {
        override fun run() {
            mHandler!!.postDelayed(this, 250)

            if (simplePlayer!!.numOfPlaying >= 0 && recyclerView!!.adapter == playlistAdapter) {

                val holder = recyclerView!!.findViewHolderForAdapterPosition(simplePlayer!!.numOfPlaying)
                if (holder != null) {

                    val timeTextView = holder.itemView.findViewById<TextView>(R.id.time_text_view)
                    timeTextView.text = playlistAdapter!!.stringTimeFromFloat(simplePlayer!!.currentTime)

                    val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.progress_bar_circle)
                    progressBar.progress = playlistAdapter!!.progressTime(simplePlayer!!.currentTime)
                }
            }
        }
    }

    /**
     * Opens a dialog to rename one recording. The text box starts with the name minus ".wav"; for
     * example, "take1.wav" shows "take1". The save button is turned off while the box is empty.
     */
    private fun renameFileWithPosition(index: Int) {

        val file = soundFiles!![index]

        val alertDialog = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_edit, null)
        alertDialog.setView(dialogLayout)

        val dialog = alertDialog.create()
        val dialogInstance = dialog.window
        // The window's default background is made transparent so only the inflated layout's own
        // background shows.
        dialogInstance?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val titleName = getString(R.string.rename_track)
        dialogLayout.findViewById<TextView>(R.id.title).text = titleName

        val nameEditText = dialogLayout.findViewById<EditText>(R.id.name)
        val oldName = file.name
        val oldFileName = oldName.replace(".wav", "")
        nameEditText.setText(oldFileName)

        val saveButton = dialogLayout.findViewById<Button>(R.id.btn_dialog_save)
        val closeButton = dialogLayout.findViewById<ImageButton>(R.id.btn_close_dialog)

        nameEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val inputText = s.toString()

                if (inputText == "") {
                    saveButton.isEnabled = false
                    saveButton.alpha = 0.2f
                } else {
                    saveButton.isEnabled = true
                    saveButton.alpha = 1f
                }
            }
        })

        saveButton.setOnClickListener {
            val newName = nameEditText.text.toString()
            if (newName != "") {
                // The edited base name replaces the old base name in the file name, and the folder
                // and the ".wav" extension are kept. For example, ".../take1.wav" with "mix"
                // becomes ".../mix.wav".
                val newPath = File(file.parent, file.name.replace(oldFileName, newName)).path
                val newFile = File(newPath)
                file.renameTo(newFile)
                updateFilesArray()
            }

            // Whether or not a rename happened, the adapter redraws and the dialog closes. An
            // empty name leaves the file unchanged.
            playlistAdapter!!.notifyDataSetChanged()
            dialog.cancel()
        }

        closeButton.setOnClickListener {
            dialog.cancel()
        }

        dialog.show()

    }

    /**
     * Confirms before deleting a recording. On OK, the player's index is kept pointing at the same
     * file. Deleting the row that is playing stops it. Deleting an earlier row moves the index
     * down by one; for example, playing 3 and deleting 1 leaves it at 2. The file is then removed
     * from disk and from soundFiles, and the empty check runs.
     */
    private fun deleteFileWithPosition(index: Int) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle("")
                .setMessage(getString(R.string.sure_delete))
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel)
                ) { dialog, id ->
                    dialog.cancel()

                    if(!simplePlayer!!.isPlaying()) {
                        dataSource!!.showAds()
                    }
                 }
                .setPositiveButton(getString(R.string.ok)
                ) { dialog, id ->
                            dialog.cancel()
                            DataSource.getInstance().showAds()

                            if (simplePlayer!!.numOfPlaying == index) {
                                simplePlayer!!.stop()
                            }

                            if (simplePlayer!!.numOfPlaying > index) {
                                simplePlayer!!.numOfPlaying -= 1
                            }

                            // The file on disk is deleted before the list entry is removed, since
                            // both use the same index.
                            soundFiles!![index].delete()
                            soundFiles!!.removeAt(index)
                            playlistAdapter!!.playingIndex = simplePlayer!!.numOfPlaying

                            if(!simplePlayer!!.isPlaying()) {
                                dataSource!!.showAds()
                            }

                            checkContentRecordsCount()
                 }

        val alert = builder.create()
        alert.show()

    }

    /**
     * Converts the chosen WAV to an MP3 in filesDir and offers it to other apps. The MP3 keeps the
     * full old name, so "take1.wav" becomes "take1.wav.mp3".
     */
    private fun shareFileWithPosition(index: Int) {
        val file = soundFiles!![index]
        val shareIntent = Intent(Intent.ACTION_SEND)

        Mp3Converter.init(16000, 1, 0, 44100, 96, 7)
        val filePath = filesDir.absolutePath + "/" + file.name  + ".mp3"
        Mp3Converter.convertMp3(file.absolutePath, filePath)

        val output = File(filePath)

        // The authority must match a FileProvider declared in the manifest with packageName +
        // ".provider". The read-permission flag lets the app that receives the file open it
        // through this content URI.
        val contentUri = FileProvider.getUriForFile(this, packageName + ".provider", output)

        shareIntent.setDataAndType(contentUri, "audio/*")
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"))
    }

}
