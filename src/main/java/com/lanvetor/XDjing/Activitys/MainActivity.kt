/*
 * Drives the two-deck mixing screen by connecting the left and right deck views to the shared
 * DJManager and DeckAudioManager instances. Deck 0 is the left side and deck 1 the right, and
 * every view list holds its views in that order, so each delegate callback finds its deck by
 * looking up the calling view with indexOf. User input goes from the views through delegate
 * callbacks into DJManager, and DJManager reports play state, position, sync, master and cue
 * changes back through DJManagerDelegate, which the activity turns into view updates. On start,
 * tracks load on a background thread while touches are blocked, and closeProgress is the runnable
 * that lifts the block. Stopping a recording opens a dialog that renames or shares the newest .wav
 * in a private directory, converting it to MP3 before sharing.
 */
package com.lanvetor.XDjing.Activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import com.lanvetor.XDjing.CustomElements.RecordButton
import com.lanvetor.XDjing.CustomElements.TrackInfoView
import com.lanvetor.XDjing.DataSource.DJManager
import com.lanvetor.XDjing.DataSource.DJManager.LoopPosition
import com.lanvetor.XDjing.DataSource.DJManager.MasterDeck
import com.lanvetor.XDjing.DataSource.DataSource
import com.lanvetor.XDjing.DataSource.DeckAudioManager
import com.lanvetor.XDjing.DataSource.ResourceData
import com.lanvetor.XDjing.Ecosystems.AdsHelper
import com.lanvetor.XDjing.Ecosystems.PurchaseHelper
import com.lanvetor.XDjing.PlateView.MainPlateView
import com.lanvetor.XDjing.R
import com.lanvetor.XDjing.Sliders.HorizontalSlider
import com.lanvetor.XDjing.Sliders.SliderView
import com.lanvetor.XDjing.VerticalPanel.BorderedButton
import com.lanvetor.XDjing.VerticalPanel.MainEffectView
import com.lanvetor.XDjing.VerticalPanel.VerticalLinearLayout
import com.lanvetor.XDjing.VerticalPanel.VolumeTempoView
import com.lanvetor.XDjing.WaveView.MainWaveView

import java.io.File

import jaygoo.library.converter.Mp3Converter

/**
 * Implements five delegate interfaces. Each view that calls back must first be added to its
 * matching list in onCreate, because the callbacks get the deck number from its position in that
 * list.
 */
class MainActivity : CustomActivity(),  VerticalLinearLayout.VerticalLinearLayoutDelegate, MainPlateView.MainPlateViewDelegate, DJManager.DJManagerDelegate,
    MainEffectView.MainEffectViewDelegate, MainWaveView.MainWaveViewDelegate{

    /**
     * Divisor that turns millisecond positions into plate values. For example, a 180000 ms track
     * gives a plate maximum of 1800, and a position of 45000 ms gives a value of 450.
     */
    private val plateStatic: Float = 100.0f

    /**
     * Each list below holds the left view at index 0 and the right view at index 1, so an index in
     * any list is a deck number.
     */
    private var verticalLinearLayouts: ArrayList<VerticalLinearLayout>? = null
    private var mainPlateViews: ArrayList<MainPlateView>? = null
    private var mainWaveViews: ArrayList<MainWaveView>? = null
    private var mainEffectViews: ArrayList<MainEffectView>? = null
    private var trackInfoViews: ArrayList<TrackInfoView>? = null

    /**
     * Filled in onCreate. playButton and playerStateChanged use the index into this list as the
     * deck number.
     */
    private var playBtns: ArrayList<ImageButton?>? = null
    /**
     * Filled by updateFilesArray with .wav files, oldest first. saveFileDialog and shareFile both
     * act on its last element.
     */
    private var soundFiles: ArrayList<File>? = null
    private var volBtns: ArrayList<BorderedButton>? = null
    private var tempoBtns: ArrayList<BorderedButton>? = null
    internal var syncBtns: ArrayList<ImageButton>? = null
    private var cueBtns: ArrayList<BorderedButton>? = null
    private var masterTextViews: ArrayList<TextView>? = null
    private var syncSliders: ArrayList<HorizontalSlider>? = null

    /**
     * Refers to the process-wide DeckAudioManager instance, which onCreate creates only when none
     * exists yet.
     */
    internal var deckAudioManager : DeckAudioManager? = null
    private var djManager: DJManager? = null
    private var volumeTempoView: VolumeTempoView? = null
    internal var recordButton: RecordButton? = null
    private var progressBar: ProgressBar? = null
    /**
     * Tutorial overlay shown on the first launch until it is tapped.
     */
    private var fragmentTutorial: ConstraintLayout? = null


    private var divider: View? = null

    /**
     * Replaced with a new main-looper handler on every updateTracks call.
     */
    var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        customOnCreate()

        // The order of insertion fixes the deck numbers: the left panel is deck 0 and the right
        // panel is deck 1.
        verticalLinearLayouts = ArrayList()
        verticalLinearLayouts!!.add(findViewById(R.id.left_panel))
        verticalLinearLayouts!!.add(findViewById(R.id.right_panel))


        // Makes numOfBtnChanged fire on this activity when a panel changes its button count.
        for (verticalLinearLayout in verticalLinearLayouts!!) {
            verticalLinearLayout.delegate = this
        }

        mainPlateViews = ArrayList()
        mainPlateViews!!.add(findViewById(R.id.left_plate))
        mainPlateViews!!.add(findViewById(R.id.right_plate))

        for (mainPlateView in mainPlateViews!!) {
            mainPlateView.delegate = this
        }

        mainWaveViews = ArrayList()
        mainWaveViews!!.add(findViewById(R.id.left_wave))
        mainWaveViews!!.add(findViewById(R.id.right_wave))

        for (mainWaveView in mainWaveViews!!) {
            mainWaveView.delegate = this
        }

        mainEffectViews = ArrayList()
        mainEffectViews!!.add(findViewById(R.id.left_effect_view))
        mainEffectViews!!.add(findViewById(R.id.right_effect_view))

        // Each effect view gets a theme number equal to its deck index.
        for (i in mainEffectViews!!.indices) {
            mainEffectViews!![i].setDelegate(this)
            mainEffectViews!![i].setThemeNum(i)
        }

        // Each effect view starts with as many views as its panel has buttons, and numOfBtnChanged
        // keeps the two in step after that. The right view is mirrored and uses the second deck
        // colour.
        mainEffectViews!![0].setNumOfView(verticalLinearLayouts!![0].numOfBtn)
        mainEffectViews!![0].setThemeColor(getColorWithId(R.color.first_deck_color))
        mainEffectViews!![1].setNumOfView(verticalLinearLayouts!![1].numOfBtn)
        mainEffectViews!![1].setMirrored(true)
        mainEffectViews!![1].setThemeColor(getColorWithId(R.color.second_deck_color))


        trackInfoViews = ArrayList()
        trackInfoViews!!.add(findViewById(R.id.track_info_0))
        trackInfoViews!!.add(findViewById(R.id.track_info_1))

        // The listener looks up the clicked view's index instead of capturing i, and that index is
        // the deck whose sound list is opened.
        for (i in trackInfoViews!!.indices) {
            val trackInfoView = trackInfoViews!![i]
            trackInfoView.setOnClickListener {
                openSoundsListWithDeck(
                    trackInfoViews!!.indexOf(
                        it as TrackInfoView
                    )
                )
            }
        }

        playBtns = ArrayList<ImageButton?>()
        playBtns!!.add(findViewById(R.id.play_btn_0))
        playBtns!!.add(findViewById(R.id.play_btn_1))

        // Creates the audio manager only when no instance exists, so a recreated activity reuses
        // the existing one.
        if (DeckAudioManager.getInstance() == null) {
            DeckAudioManager.init(this)
        }
        deckAudioManager = DeckAudioManager.getInstance()

        // The singleton's delegate is set to this activity, which replaces any earlier activity
        // registered as delegate.
        djManager = DJManager.getInstance()
        djManager?.setDelegate(this)

        // The slider starts at DJManager's current crossfade value, and every move is written back
        // through setCrossfadeVolume.
        findViewById<HorizontalSlider>(R.id.crossfadeSlider).setValue(djManager?.crossfadeVolume!!)
        findViewById<HorizontalSlider>(R.id.crossfadeSlider).setSliderDelegate(object: SliderView.SliderDelegate {
            override fun sliderValueChanged(view: SliderView) {
                djManager?.setCrossfadeVolume(view.value)
            }
        })

        divider = findViewById(R.id.center_divider)

        volumeTempoView = findViewById(R.id.volume_tempo_view)
        // Volume and tempo changes for a deck go straight to DJManager. Both "open" callbacks
        // reset the matching button's background to the clear colour, whatever isOpen is. They
        // reach volBtns and tempoBtns only when invoked, after the lists are filled below.
        volumeTempoView!!.setVolumeTempoViewListener(object : VolumeTempoView.VolumeTempoViewListener{
            override fun volumeChanged(num: Int, volume: Float) {
                djManager?.setVolume(num, volume)
            }

            override fun tempoChanged(num: Int, tempo: Float) {
                djManager?.setTempo(num, tempo)
            }

            override fun volumeOpen(num: Int, isOpen: Boolean) {
                val color = ResourceData.getColor(applicationContext, R.color.clear_color)
                volBtns!![num].setBackColor(color)

            }

            override fun tempoOpen(num: Int, isOpen: Boolean) {
                val color = ResourceData.getColor(applicationContext, R.color.clear_color)
                tempoBtns!![num].setBackColor(color)
            }
        })

        volBtns = ArrayList()
        tempoBtns = ArrayList()
        syncBtns = ArrayList()
        cueBtns = ArrayList()
        masterTextViews = ArrayList()
        syncSliders = ArrayList()


        // For each deck, views are looked up by a resource name built from the index; for example,
        // "cue_btn_1" is the right cue button. The layout must define ids ending in 0 and 1 for
        // each name.
        for (i in 0..1) {
            val cueBtn =
                findViewById<BorderedButton>(
                    resources.getIdentifier(
                        "cue_btn_$i",
                        "id",
                        packageName
                    )
                )
            cueBtns!!.add(cueBtn)
            // Pressing the cue button calls cueDown and releasing it calls cueUp, each for the
            // deck given by the button's position in cueBtns.
            cueBtn.setOnTouchEventListener(object : BorderedButton.OnTouchEventListener {
                override fun touchDown(borderedButton: BorderedButton) {
                    djManager?.cueDown(cueBtns!!.indexOf(borderedButton))
                }

                override fun touchUp(borderedButton: BorderedButton) {
                    djManager?.cueUp(cueBtns!!.indexOf(borderedButton))
                }

            })

            val volBtn =
                findViewById<BorderedButton>(
                    resources.getIdentifier(
                        "vol_btn_$i",
                        "id",
                        packageName
                    )
                )
            volBtns!!.add(volBtn)
            // Toggle flag for each deck, captured by the click closure. The first tap highlights
            // the button and the second clears it. The flag is kept separately from
            // volumeTempoView's own state.
            var isPressVol = true
            volBtn.setOnClickListener {
                volumeTempoView!!.changeVolumeState(volBtns!!.indexOf(it as BorderedButton))

                if (isPressVol) {
                    volBtn.setBackgroundColor(resources.getColor(R.color.record_back))
                } else {
                    volBtn.setBackgroundColor(Color.TRANSPARENT)
                }

                isPressVol = !isPressVol
            }

            val tempoBtn =
                findViewById<BorderedButton>(
                    resources.getIdentifier(
                        "tempo_btn_$i",
                        "id",
                        packageName
                    )
                )
            tempoBtns!!.add(tempoBtn)
            // Works the same way as isPressVol, but for the tempo button of this deck.
            var isPressTempo = true
            tempoBtn.setOnClickListener {
                volumeTempoView!!.changeTempoState(tempoBtns!!.indexOf(it as BorderedButton))

                if (isPressTempo) {
                    tempoBtn.setBackgroundColor(resources.getColor(R.color.record_back))
                } else {
                    tempoBtn.setBackgroundColor(Color.TRANSPARENT)
                }

                isPressTempo = !isPressTempo
            }

            val syncBtn =
                findViewById<ImageButton>(
                    resources.getIdentifier(
                        "sync_btn_$i",
                        "id",
                        packageName
                    )
                )
            syncBtns!!.add(syncBtn)
            // Only asks DJManager to toggle sync. The icon changes later, when syncDeckChanged
            // calls updateSyncBtns.
            syncBtn.setOnClickListener {
                djManager?.changeSync(syncBtns!!.indexOf(it as ImageButton))
            }


            val masterText =
                findViewById<TextView>(
                    resources.getIdentifier(
                        "master_text_$i",
                        "id",
                        packageName
                    )
                )
            // Recoloured by updateMasterDeck.
            masterTextViews!!.add(masterText)

            val syncSlider =
                findViewById<HorizontalSlider>(
                    resources.getIdentifier(
                        "sync_slider_$i",
                        "id",
                        packageName
                    )
                )
            // Moved by playerPositionChanged to show the deck's beat position.
            syncSliders!!.add(syncSlider)
        }

        recordButton = findViewById(R.id.record_button)
        // record toggles recording. If DJManager is not recording after the call, a recording has
        // just ended and the save dialog opens. For example, the first tap starts recording and
        // opens no dialog, and the second tap stops it and opens the dialog.
        recordButton!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                djManager?.record(this@MainActivity.applicationContext)
                if (!djManager?.isRecording!!) {
                    saveFileDialog()
                }
            }

        })

        findViewById<View>(R.id.no_ads_btn).setOnClickListener(PremiumButtonListener)

        // The preference file and the key are both named "first_launch". Until the flag is true,
        // the tutorial stays visible and a tap hides it and stores true. On later launches it is
        // hidden at once.
        val preferences = getSharedPreferences("first_launch", MODE_PRIVATE)
        fragmentTutorial = findViewById(R.id.fragment_tutorial)
        if (!preferences.getBoolean("first_launch", false)) {
            fragmentTutorial?.setOnClickListener {
                fragmentTutorial?.visibility = View.GONE
                preferences.edit().putBoolean("first_launch", true).apply()
            }
        } else {
            fragmentTutorial?.visibility = View.GONE
        }
    }

    /**
     * Builds a transparent-background dialog for renaming the latest recording, with save, share
     * and close actions.
     */
    private fun saveFileDialog() {
        updateFilesArray()
        // The newest .wav in the directory, last in soundFiles, is taken as the file to rename and
        // share. At least one .wav must exist there.
        val file = soundFiles!![soundFiles?.size!! - 1]

        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_save, null)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val title = this@MainActivity.getString(R.string.rename_track)
        (dialogView.findViewById<View>(R.id.title) as TextView).text = title

        val editText = dialogView.findViewById<View>(R.id.name) as EditText

        // The base name is the file name with ".wav" removed, for example "rec1.wav" becomes
        // "rec1". It fills the text field and is what renames replace.
        var oldFileName = file.name
        oldFileName = oldFileName.replace(".wav", "")
        editText.setText(oldFileName)
        val btnSave = dialogView.findViewById<View>(R.id.btn_dialog_save) as Button
        val btnShare = dialogView.findViewById<View>(R.id.btn_dialog_share) as Button
        val btnClose = dialogView.findViewById<View>(R.id.btn_close_dialog) as ImageButton
        // The watcher receives both the save and share buttons, so what the field holds can affect
        // both.
        editText.addTextChangedListener(SaveFileTextWatcher(btnSave, btnShare))

        // Saving is handled by SaveFileClickListener, which gets the field, the file, the old base
        // name and the dialog.
        btnSave.setOnClickListener(SaveFileClickListener(editText, file, oldFileName, alertDialog))

        // Passes the edited name to shareFile, which renames the file first when the name is not
        // empty. The dialog closes after sharing starts.
        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val name = editText.text.toString()
                if (name != "") {
                    shareFile(name)
                } else {
                    shareFile("")
                }
                alertDialog.cancel()
            }
        })

        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val name = editText.text.toString()
                if (name != "") {
                    // Renames by substituting the edited name for the old base name in the file
                    // name, so the folder and the extension stay; e.g. ".../rec1.wav" with "mix"
                    // becomes ".../mix.wav". The recording is kept either way.
                    val path = File(file.parent, file.name.replace(oldFileName, name)).path
                    file.renameTo(File(path))
                }
                alertDialog.cancel()
            }
        })

        alertDialog.show()
    }

    /**
     * Acts on the last entry of soundFiles, so updateFilesArray must have run first;
     * saveFileDialog calls it before this path is reachable.
     */
    private fun shareFile(n: String) {
        var file = soundFiles!![soundFiles?.size!! - 1]

        var name = n

        // After a rename, file is pointed at the new path so the conversion reads the renamed
        // recording. For example, "rec1.wav" with name "mix" becomes "mix.wav".
        if (name != "") {
            var oldFileName = file.name
            oldFileName = oldFileName.replace(".wav", "")
            val path = File(file.parent, file.name.replace(oldFileName, name)).path
            file.renameTo(File(path))
            file = File(path)
        } else {
            // With no name given, the full file name is used, extension included, so "rec1.wav" is
            // shared as "rec1.wav.mp3".
            name = file.name
        }

        val intent = Intent(Intent.ACTION_SEND)

        Mp3Converter.init(16000, 1, 0, 44100, 96, 7)

        // The MP3 is written to the app's internal files directory; for example, the name "mix"
        // gives filesDir/mix.mp3.
        val path = filesDir.path + "/$name.mp3"
        Mp3Converter.convertMp3(file.path, path)

        val tempFile = File(path)
        // The authority is the package name plus ".provider". It has to match a FileProvider
        // declared in the manifest whose paths include filesDir, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            packageName + ".provider", tempFile
        )
        intent.setDataAndType(uri, "audio/*")
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Grants the receiving app read access to the content URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Share Sound File"))
    }

    /**
     * Rebuilds soundFiles in place, reusing the list after the first call.
     */
    private fun updateFilesArray() {
        if (soundFiles == null) {
            soundFiles = ArrayList()
        } else {
            soundFiles!!.clear()
        }

        // getDir creates the private directory if it is absent. Only names containing ".wav" are
        // collected, oldest first by modification time, so the last one is the newest recording.
        val directory = getDir("XDJSound", MODE_PRIVATE)

        val tempFileList: Array<File> = directory.listFiles()

        for (f in tempFileList) {
            if (f.getName().contains(".wav")) soundFiles!!.add(f)
        }
        soundFiles!!.sortBy { it.lastModified() }
    }

    /**
     * Sends the on-screen rectangles of the volume and tempo buttons to volumeTempoView. The work
     * is posted, so it runs in a later main-loop message after the current one ends.
     */
    override fun onSizeChanged() {
        super.onSizeChanged()
        (Handler(Looper.getMainLooper())).post(object : Runnable {
            override fun run() {
                for (i in 0..1) {
                    val volBtn = volBtns!![i]
                    val volRect = Rect()
                    volBtn.getGlobalVisibleRect(volRect)
                    volumeTempoView!!.setVolumeRect(i, volRect)

                    val tempoBtn = tempoBtns!![i]
                    val tempoRect = Rect()
                    tempoBtn.getGlobalVisibleRect(tempoRect)
                    volumeTempoView!!.setTempoRect(i, tempoRect)
                }
            }
        })
    }

    /**
     * If the remove-ads flag is set, it is cleared and the store opens with 2. The method then
     * returns, skipping the track load and the purchase and ads setup for this start.
     */
    override fun onStart() {
        super.onStart()

        val dataSource = DataSource.getInstance()

        if (dataSource.isClickRemoveAds) {
            dataSource.isClickRemoveAds = false
            openStore(2)
            return
        }

        // Track loading starts before the purchase and ads helpers are set up.
        updateTracks()

        PurchaseHelper.initPurchaseManager(this)
        PurchaseHelper.addObserver()

        AdsHelper.initSAdManager()
    }


    /**
     * Pushes the current unlock flags for fx/eq and loop/loc into every effect view.
     */
    override fun updateInApps() {
        super.updateInApps()
        val dataSource: DataSource = DataSource.getInstance()
        for (mainEffectView in mainEffectViews!!) {
            mainEffectView.setBuying(dataSource.isFxEqUnlock, dataSource.isLoopLocUnloc)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Shows the progress bar and blocks touches, then loads tracks on a new thread. Touches stay
     * blocked until closeProgress runs.
     */
    private fun updateTracks() {
        handler = Handler(Looper.getMainLooper())
        progressBar = findViewById(R.id.progressBar)
        if (progressBar != null) progressBar!!.visibility = View.VISIBLE
        // Block touches until the tracks are loaded
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        // UpdateTracksTask receives this activity and runs off the main thread.
        val updateThread = Thread(UpdateTracksTask(this))
        updateThread.start()
    }

    /**
     * Refreshes every view of one deck from the audio loaded into it. All view work is posted to
     * the main looper; only setAudioPathToPlayer runs on the calling thread. The posted runnables
     * run in the order they were queued.
     */
    fun updateAllViewsWithNum(num: Int) {
        val audio = deckAudioManager!!.getAudio(num)
        val trackInfoView = trackInfoViews!![num]


        if (audio != null) {
            // The player is reloaded only when the deck's audio has changed, so refreshing an
            // unchanged deck leaves its player alone.
            val isChanged = deckAudioManager!!.getIsChanged(num)
            if (isChanged) {
                djManager!!.setAudioPathToPlayer(audio.path, num)
            }

            (Handler(mainLooper)).post(object : Runnable {
                override fun run() {
                    trackInfoView.setTitle(audio.title)
                    trackInfoView.setArtist(audio.artist)
                    trackInfoView.setTime(djManager!!.getTrackTime(num))
                    trackInfoView.setDoubleBpm(djManager!!.getDoubleBPM(num))
                    mainPlateViews!![num].setCoverBitmap(audio.getCoverBitmap())
                    mainPlateViews!![num].setCenterImageId(R.drawable.load_sound)
                    playBtns!![num]!!.isClickable = true
                    playBtns!![num]!!.alpha = 1f
                    cueBtns!![num].alpha = 1f
                    volBtns!![num].alpha = 1f
                    tempoBtns!![num].alpha = 1f
                    divider!!.alpha = 1f
                    cueBtns!![num].setBorderColor(resources.getColor(R.color.cue_color))
                    cueBtns!![num].setTextColor(resources.getColor(R.color.cue_color))
                    recordButton!!.setAlphaBtn(1f)
                    recordButton!!.setIcon(R.drawable.rec_off)

                    mainWaveViews!![num].setWaveData(
                        djManager!!.getWaveData(num),
                        djManager!!.getBeatMap(num),
                        djManager!!.getCueWavePosition(num)
                    )
                    mainPlateViews!![num].setMinValue(0f)
                    mainPlateViews!![num].setMaxValue(
                        djManager!!.getPlayerWithNum(num).durationMs.toFloat() / plateStatic
                    )
                    mainPlateViews!![num].setValue(
                        djManager!!.getPlayerWithNum(num).positionMs.toFloat() / plateStatic
                    )
                    mainPlateViews!![num].setClickable(true)
                    verticalLinearLayouts!![num].isClickable = true
                }
            })
        } else {
            (Handler(mainLooper)).post(object : Runnable {
                override fun run() {
                    trackInfoView.setTitle(this@MainActivity.getString(R.string.track))
                    trackInfoView.setArtist(this@MainActivity.getString(R.string.artist))
                    trackInfoView.setTime(0)
                    mainPlateViews!![num].setCoverBitmap(null)
                    playBtns!![num]!!.isClickable = false
                    playBtns!![num]!!.alpha = 0.3f
                    divider!!.alpha = 0.3f
                    recordButton!!.setAlphaBtn(0.3f)
                    recordButton!!.setIcon(R.drawable.rec_off_inactive)

                    mainWaveViews!![num].setWaveData(FloatArray(0), null, 0)
                    mainPlateViews!![num].setMinValue(0f)
                    mainPlateViews!![num].setMaxValue(1f)
                    mainPlateViews!![num].setValue(0f)
                    mainPlateViews!![num].setClickable(false)
                    verticalLinearLayouts!![num].isClickable = true
                }
            })
        }

        // Posted after the branch above, so loops, locs, volume, tempo, sync and master state
        // refresh after the deck's track views.
        val mainEffectView = mainEffectViews!![num]
        (Handler(mainLooper)).post(object : Runnable {
            override fun run() {
                updateLoopsinEffectView(mainEffectView)
                updateLocsInEffectView(mainEffectView)

                volumeTempoView!!.setVolume(num, djManager!!.getVolume(num))
                volumeTempoView!!.setTempo(num, djManager!!.getTempo(num))

                updateSyncBtns(num)
                updateMasterDeck(djManager!!.masterDeck)
            }
        })
    }

    /**
     * Matches the effect view's count to the panel that changed, then calls showAds.
     */
    override fun numOfBtnChanged(verticalLinearLayout: VerticalLinearLayout) {
        val index: Int = verticalLinearLayouts!!.indexOf(verticalLinearLayout)
        mainEffectViews!![index].setNumOfView(verticalLinearLayout.numOfBtn)

        val dataSource: DataSource = DataSource.getInstance()
        dataSource.showAds()
    }

    private fun getColorWithId(colorId: Int): Int {
        return ResourcesCompat.getColor(resources, colorId, null)
    }

    /**
     * Tapping a plate opens the sound list for that plate's deck.
     */
    override fun changeSound(mainPlateView: MainPlateView) {
        openSoundsListWithDeck(mainPlateViews!!.indexOf(mainPlateView))
    }

    /**
     * Seeks the plate's deck to the plate's scale, passing isEnd to DJManager unchanged.
     */
    override fun valueChanged(mainPlateView: MainPlateView, isEnd: Boolean) {
        djManager!!.seekPlayer(
            mainPlateViews!!.indexOf(mainPlateView),
            mainPlateView.scale,
            isEnd
        )
    }

    /**
     * The deck number travels to SoundsActivity as the "deck" extra.
     */
    private fun openSoundsListWithDeck(deck: Int) {
        val openSounds = Intent(this, SoundsActivity::class.java)
        openSounds.putExtra("deck", deck)
        startActivity(openSounds)
        overridePendingTransition(R.anim.left_in, R.anim.main_anim)
    }

    /**
     * Maps the pressed view to its deck and toggles play/pause from the wave view's current scale,
     * then calls showAds.
     */
    fun playButton(view: View) {
        val num = playBtns!!.indexOf(view as ImageButton)
        djManager!!.playPausePlayerWithNum(num, mainWaveViews!![num].scale)

        DataSource.getInstance().showAds()
    }

    /**
     * Posted to the main looper. While playing, each deck shows its own pause icon; when stopped,
     * both decks share the play icon.
     */
    override fun playerStateChanged(numOfPlayer: Int, isPlaying: Boolean) {
        (Handler(mainLooper)).post(object : Runnable {
            override fun run() {
                val playBtn = playBtns!![numOfPlayer]
                if (isPlaying) {
                    if (numOfPlayer == 0) {
                        playBtn!!.setImageResource(R.drawable.btn_pause_first)
                    } else {
                        playBtn!!.setImageResource(R.drawable.btn_pause_second)
                    }
                } else {
                    playBtn!!.setImageResource(R.drawable.ic_btn_play)
                }
            }
        })
    }

    /**
     * Unlike most other callbacks, this updates views directly without posting to the main looper.
     * It moves the wave, plate (positionMs / 100), BPM, time, tempo, record state and sync slider
     * for one deck.
     */
    override fun playerPositionChanged(numOfPlayer: Int, scale: Double, positionMs: Double) {
        val player = djManager!!.getPlayerWithNum(numOfPlayer)

        val mainWaveView = mainWaveViews!![numOfPlayer]
        if (mainWaveView != null) {
            mainWaveView.setScale(scale)
            mainWaveView.setTempo(player.tempo)
        }

        mainPlateViews!![numOfPlayer].setValue(positionMs.toFloat() / plateStatic)

        val trackInfoView = trackInfoViews!![numOfPlayer]
        trackInfoView.setDoubleBpm(djManager!!.getDoubleBPM(numOfPlayer))
        trackInfoView.setTime(djManager!!.getTrackTime(numOfPlayer))

        if (volumeTempoView != null) {
            volumeTempoView!!.setTempo(numOfPlayer, djManager!!.getTempo(numOfPlayer))
        }

        // Shows the recording time while recording and passes -1 with the off icon when not
        // recording.
        if (recordButton != null) {
            val isRecording = djManager!!.isRecording
            if (isRecording) {
                recordButton!!.setIcon(R.drawable.rec_on)
                recordButton!!.setTime(djManager!!.getRecordingTime())
            } else {
                recordButton!!.setIcon(R.drawable.rec_off)
                recordButton!!.setTime(-1)
            }
        }

        syncSliders!![numOfPlayer].setValue(djManager!!.getScaleBeatPosition(numOfPlayer).toFloat())
    }

    /**
     * Refreshes both sync buttons, whatever deckNum is.
     */
    override fun syncDeckChanged(deckNum: Int) {
        for (i in 0..1) {
            updateSyncBtns(i)
        }
    }

    override fun masterDeckChanged(masterDeck: MasterDeck) {
        updateMasterDeck(masterDeck)
    }

    /**
     * Moves the deck's cue marker on its wave to DJManager's current cue position.
     */
    override fun cueChanged(numOfPlayer: Int) {
        mainWaveViews!![numOfPlayer].setCueWavePosition(djManager!!.getCueWavePosition(numOfPlayer))
    }

    /**
     * The deck whose index equals masterDeck.ordinal - 1 is coloured with its deck colour, and the
     * others get the cover colour. For example, ordinal 1 highlights deck 0, ordinal 2 highlights
     * deck 1, and ordinal 0 leaves both in the cover colour.
     */
    private fun updateMasterDeck(masterDeck: MasterDeck) {
        (Handler(mainLooper)).post(object : Runnable {
            override fun run() {
                for (i in 0..1) {
                    if (masterDeck.ordinal - 1 != i) {
                        masterTextViews!![i].setTextColor(
                            ResourceData.getColor(
                                applicationContext,
                                R.color.cover_back_color
                            )
                        )
                    } else if (i == 0) {
                        masterTextViews!![i].setTextColor(
                            ResourceData.getColor(
                                applicationContext,
                                R.color.first_deck_color
                            )
                        )
                    } else {
                        masterTextViews!![i].setTextColor(
                            ResourceData.getColor(
                                applicationContext,
                                R.color.second_deck_color
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Posted to the main looper. When sync is off, both decks share the off icon; when it is on,
     * each deck uses its own icon.
     */
    private fun updateSyncBtns(num: Int) {
        (Handler(mainLooper)).post(object : Runnable {
            override fun run() {
                if (!djManager!!.getIsSync(num)) {
                    syncBtns!![num].setImageResource(R.drawable.btn_sync_off)
                } else {
                    if (num == 0) {
                        syncBtns!![num].setImageResource(R.drawable.btn_sync_on_first)
                    } else {
                        syncBtns!![num].setImageResource(R.drawable.btn_sync_on_second)
                    }
                }
            }
        })
    }

    /**
     * Forwards an fx change to DJManager for the effect view's deck.
     */
    override fun fxChanged(mainEffectView: MainEffectView, numOfFx: Int, value: Float) {
        djManager!!.setFx(mainEffectViews!!.indexOf(mainEffectView), numOfFx, value)
    }

    override fun eqChanged(mainEffectView: MainEffectView, numOfEq: Int, value: Float) {
        djManager!!.setEq(mainEffectViews!!.indexOf(mainEffectView), numOfEq, value)
    }

    /**
     * Loads all six fx sliders (0..5) and four eq sliders (0..3) from DJManager, then refreshes
     * loops, locs and the loop flag.
     */
    override fun updateFxValues(mainEffectView: MainEffectView) {
        val num = mainEffectViews!!.indexOf(mainEffectView)

        for (i in 0..5) {
            mainEffectView.setFxSlidersValue(
                i, djManager!!.getFx(num, i)
            )
        }

        for (i in 0..3) {
            mainEffectView.setEqSlidersValue(
                i, djManager!!.getEq(num, i)
            )
        }

        updateLoopsinEffectView(mainEffectView)
        updateLocsInEffectView(mainEffectView)

        mainEffectView.setIsOnLoop(djManager!!.getIsLoop(num))
    }

    /**
     * Stores a loop point for the view's deck, then redraws the loop markers.
     */
    override fun timeToLoop(
        mainEffectView: MainEffectView,
        loopPosition: DJManager.LoopPosition
    ) {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)
        djManager!!.setLoopPosition(num, loopPosition)

        updateLoopsinEffectView(mainEffectView)
    }

    /**
     * Checks the first two LoopPosition constants in declaration order. A negative stored value
     * means unset and is shown as -1. Otherwise the view gets durationMs * value / 1000 as an Int;
     * for example, 200000 and 0.25 give 50. The wave view gets the raw IN and OUT values.
     */
    private fun updateLoopsinEffectView(mainEffectView: MainEffectView) {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)

        for (i in 0..1) {
            val loopPosition: LoopPosition = LoopPosition.values()[i]

            if (djManager!!.getLoopPosition(num, loopPosition) < 0) {
                mainEffectView.setTimeToLoopPosition(-1, loopPosition)
            } else {
                mainEffectView.setTimeToLoopPosition(
                    (djManager!!.getPlayerWithNum(num)
                        .getDurationMs() * djManager!!.getLoopPosition(
                        num,
                        loopPosition
                    ) / 1000.0).toInt(),
                    loopPosition
                )
            }
        }

        mainWaveViews!![num].setLoopPositions(
            djManager!!.getLoopPosition(num, LoopPosition.IN),
            djManager!!.getLoopPosition(num, LoopPosition.OUT)
        )
    }

    /**
     * Toggles looping and returns the new state so the view can show it.
     */
    override fun loopOnOff(mainEffectView: MainEffectView): Boolean {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)
        djManager!!.changeIsLoop(num)

        return djManager!!.getIsLoop(num)
    }

    /**
     * Stores a loc at index locNum for the view's deck, then redraws the loc markers.
     */
    override fun timeToLoc(mainEffectView: MainEffectView, locNum: Int) {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)
        djManager!!.setLoc(num, locNum)
        updateLocsInEffectView(mainEffectView)
    }

    /**
     * Clears the loc at index locNum for the view's deck, then redraws the loc markers.
     */
    override fun resetLoc(mainEffectView: MainEffectView, locNum: Int) {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)
        djManager!!.resetLoc(num, locNum)
        updateLocsInEffectView(mainEffectView)
    }

    /**
     * Opens the store with the effect view's current numOfView.
     */
    override fun unlockButton(mainEffectView: MainEffectView) {
        openStore(mainEffectView.numOfView)
    }

    /**
     * Treats the four locs like loop points: a negative value shows -1, and any other value shows
     * durationMs * value / 1000. The wave view gets the raw list from getLocks.
     */
    private fun updateLocsInEffectView(mainEffectView: MainEffectView) {
        val num: Int = mainEffectViews!!.indexOf(mainEffectView)
        for (i in 0..3) {
            if (djManager!!.getLock(num, i) < 0) {
                mainEffectView.setTimeToLoc(-1, i)
            } else {
                mainEffectView.setTimeToLoc(
                    (djManager!!.getPlayerWithNum(num).getDurationMs() * djManager!!.getLock(
                        num,
                        i
                    ) / 1000.0).toInt(), i
                )
            }
        }

        mainWaveViews!![num].setLocsPositions(djManager!!.getLocks(num))
    }

    /**
     * Seeks the wave view's deck to the wave's scale, converted to Float.
     */
    override fun valueChange(mainWaveView: MainWaveView, isEnd: Boolean) {
        djManager!!.seekPlayer(
            mainWaveViews!!.indexOf(mainWaveView),
            mainWaveView.scale.toFloat(),
            isEnd
        )
    }

    /**
     * Undoes the touch block that updateTracks sets and hides the progress bar. It changes window
     * flags and views, so it has to run on the main thread.
     */
    var closeProgress: Runnable = object : Runnable {
        override fun run() {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            if (progressBar != null) progressBar!!.visibility = View.GONE
        }
    }

    /**
     * Stops all decks before PlaylistActivity opens.
     */
    fun playlistButton(view: View) {
        djManager!!.stopAll(this)
        startActivity(Intent(this, PlaylistActivity::class.java))
        overridePendingTransition(R.anim.bottom_in, R.anim.main_anim)

    }

}
