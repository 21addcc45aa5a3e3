/*
 * Drives the Sounds screen opened for deck 1 in an 800×400 dp landscape window, with one
 * recording, "Only take", placed in the recordings folder before the screen starts. The tests
 * cover the Library tab's bundled sounds and the Records tab's playback, rename, share and delete.
 * They also cover switching back to Library while a recording plays, and the My Music button
 * without a purchase. Rows are fetched anew through row() after each action, because it lays the
 * list out first.
 */
package com.lanvetor.XDjing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetor.XDjing.Activitys.SoundsActivity;
import com.lanvetor.XDjing.DataSource.DeckAudioManager;
import com.lanvetor.XDjing.DataSource.SimplePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.lanvetor.XDjing.Screens.play;
import static com.lanvetor.XDjing.Screens.recording;
import static com.lanvetor.XDjing.Screens.row;
import static com.lanvetor.XDjing.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class SoundsScreenTest {
    private SoundsActivity activity;
    /**
     * The recording made before each test; the delete test checks on disk that it is gone.
     */
    private File only;

    @Before
    public void open() throws Exception {
        only = recording("Only take", R.raw.default_2);
        // The "deck" extra names the deck a picked sound goes to, which the library test later
        // reads back from DeckAudioManager.
        activity = Robolectric.buildActivity(SoundsActivity.class, new Intent().putExtra("deck", 1)).setup().get();
        settle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.sound_table);
    }

    private void openRecords() {
        activity.findViewById(R.id.btn_records).performClick();
        settle();
    }

    @Test
    public void libraryListsTheBundledSounds() {
        // Library lists four bundled sounds; the first is "Click 90" at 00:06, and the empty view
        // stays hidden.
        assertEquals(4, list().getAdapter().getItemCount());
        View first = row(activity, R.id.sound_table, 0);
        assertEquals("Click 90", ((TextView) first.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("00:06", ((TextView) first.findViewById(R.id.time_text_view)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void recordsTabPlaysRecordingWithProgress() throws Exception {
        openRecords();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        row(activity, R.id.sound_table, 0).findViewById(R.id.play_btn).performClick();
        // 3100 ms on the app's clock runs the progress updates, after which the row's time text
        // must read 00:03.
        play(3100);
        View row = row(activity, R.id.sound_table, 0);
        assertEquals("00:03", ((TextView) row.findViewById(R.id.time_text_view)).getText().toString());
        // The tab tapped again stops the recording before it takes a new player.
        SimplePlayer player = (SimplePlayer) Screens.field(activity, "simplePlayer");
        openRecords();
        assertFalse(player.isPlaying());
    }

    @Test
    public void libraryOpenedWhileRecordingPlaysKeepsItsRows() {
        openRecords();
        row(activity, R.id.sound_table, 0).findViewById(R.id.play_btn).performClick();
        // Library is tapped while the recording still plays. After 500 ms the screen must still be
        // open and its rows must show their own time, 00:06, untouched by the recording's
        // progress.
        activity.findViewById(R.id.btn_library).performClick();
        play(500);
        assertFalse(activity.isFinishing());
        View first = row(activity, R.id.sound_table, 0);
        assertEquals("00:06", ((TextView) first.findViewById(R.id.time_text_view)).getText().toString());
        DeckAudioManager.init(activity); // as the launcher screen does before it opens this one
        first.performClick();
        // Tapping the row assigns the sound to deck 1, the deck from the intent.
        assertEquals("Click 90", DeckAudioManager.getInstance().getAudio(1).getTitle());
    }

    @Test
    public void recordsTabRenameShowsNewNameAndSharesIt() throws Exception {
        openRecords();
        // "Sound" is also part of the recordings folder's name.
        for (String name : new String[]{"Sound", "Renamed take"}) {
            // Each pass opens the row's edit dialog, types a name and saves, so the second rename
            // starts from the name the first one set.
            row(activity, R.id.sound_table, 0).findViewById(R.id.item_edit).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.name)).setText(name);
            dialog.findViewById(R.id.btn_dialog_save).performClick();
            settle();
        }
        View row = row(activity, R.id.sound_table, 0);
        assertEquals("Renamed take", ((TextView) row.findViewById(R.id.name_text_view)).getText().toString());
        row.findViewById(R.id.item_share).performClick();
        // The share intent sits inside the started chooser's EXTRA_INTENT. Its URI goes through
        // the app's file provider to the renamed file with ".mp3" appended, and that file must
        // last about 6 s.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.lanvetor.XDjing.provider/files/Renamed%20take.wav.mp3", share.getData().toString());
        assertEquals(6.0, Checks.seconds(new File(activity.getFilesDir(), "Renamed take.wav.mp3")), 0.2);
    }

    @Test
    public void recordsTabDeleteOfLastShowsNoRecordings() throws Exception {
        File second = recording("Second take", R.raw.default_3);
        openRecords();
        // left counts the recordings expected on disk after each delete, 1 then 0. Each delete is
        // confirmed with the dialog's positive button.
        for (int left = 1; left >= 0; left--) {
            row(activity, R.id.sound_table, 0).findViewById(R.id.item_delete).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(left, (only.exists() ? 1 : 0) + (second.exists() ? 1 : 0));
            if (left > 0) assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        }
        // With nothing left, the empty view shows the tracks_empty text. Both sides are
        // upper-cased, so case does not matter.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.tracks_empty).toUpperCase(),
                ((TextView) activity.findViewById(R.id.empty_text)).getText().toString().toUpperCase());
    }

    @Test
    public void myMusicIsClosedUnpaid() {
        // Clearing the log first means only this tap's output can match "my.music"; the sort bar
        // must stay hidden.
        ShadowLog.clear();
        activity.findViewById(R.id.btn_my_music).performClick();
        assertTrue(Checks.logged("my.music"));
        assertEquals(View.GONE, activity.findViewById(R.id.sort_view).getVisibility());
    }
}
