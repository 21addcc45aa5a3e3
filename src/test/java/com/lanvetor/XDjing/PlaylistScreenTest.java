/*
 * Robolectric tests of the recordings list. Before each test two WAV recordings are placed in the
 * recording folder and the list activity is started; each test then searches, plays, renames,
 * deletes or shares a row and checks the row text, the files on disk or the share intent. The
 * searches check that actions taken on a filtered list still reach the file of the tapped row.
 */
package com.lanvetor.XDjing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetor.XDjing.Activitys.PlaylistActivity;
import com.lanvetor.XDjing.DataSource.SimplePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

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
public class PlaylistScreenTest {
    private ActivityController<PlaylistActivity> screen;
    private PlaylistActivity activity;
    /**
     * The two files are kept so the tests can check which one a rename or delete touched.
     */
    private File first;
    private File second;

    @Before
    public void open() throws Exception {
        first = recording("A first take", R.raw.default_0);
        second = recording("B second take", R.raw.default_1);
        screen = Robolectric.buildActivity(PlaylistActivity.class).setup();
        activity = screen.get();
        settle();
    }

    private TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private void search(String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
        settle();
    }

    /** The row that shows the given name (rows follow the folder's listing order). */
    private View rowOf(String name) {
        RecyclerView list = activity.findViewById(R.id.records_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(activity, R.id.records_recycler_view, i);
            if (text(row, R.id.name_text_view).getText().toString().equals(name)) return row;
        }
        // A missing row fails the test with the name it looked for, rather than returning null.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsRecordingsAndPlaysOneWithProgressUnderASearch() {
        RecyclerView list = activity.findViewById(R.id.records_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second recording of the full list, which the search shows alone in the first row
        String name = text(row(activity, R.id.records_recycler_view, 1), R.id.name_text_view).getText().toString();
        search(name);
        View row = row(activity, R.id.records_recycler_view, 0);
        // The six-second sample reads 00:06 before it plays.
        assertEquals("00:06", text(row, R.id.time_text_view).getText().toString());
        row.findViewById(R.id.play_btn).performClick();
        play(2100);
        // The row is looked up again after playback rather than reusing the earlier view.
        row = rowOf(name);
        assertEquals("00:02", text(row, R.id.time_text_view).getText().toString());
        // Progress is 2 after 2.1 s, so the bar counts whole seconds. After the pause and 500 ms
        // more it must still read 2.
        assertEquals(2, ((ProgressBar) row.findViewById(R.id.progress_bar_circle)).getProgress());
        row.findViewById(R.id.play_btn).performClick();
        play(500);
        assertEquals(2, ((ProgressBar) rowOf(name).findViewById(R.id.progress_bar_circle)).getProgress());
    }

    @Test
    public void systemBackWhilePlayingStopsPlayback() throws Exception {
        row(activity, R.id.records_recycler_view, 0).findViewById(R.id.play_btn).performClick();
        play(500);
        // The player is read from the activity's simplePlayer field so its state can be checked
        // after the activity ends.
        SimplePlayer player = (SimplePlayer) Screens.field(activity, "simplePlayer");
        assertTrue(player.isPlaying());
        activity.onBackPressed();
        // Back is followed by the full pause, stop and destroy, so the check covers the end of the
        // activity's life.
        screen.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void listsARecordingShorterThanATenthOfASecond() throws Exception {
        File blip = recording("C blip", R.raw.default_2);
        // 50 ms of 16 kHz mono samples after the header
        try (RandomAccessFile file = new RandomAccessFile(blip, "rw")) {
            // The first 98 bytes are kept, plus 1600 bytes of samples: 800 two-byte samples at
            // 16000 per second is 0.05 s.
            file.setLength(98 + 1600);
        }
        // A new activity is built so the list is read after the file was cut short.
        activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        settle();
        // Under a tenth of a second, the time shows 00:00 and the row is still listed.
        assertEquals("00:00", text(rowOf("C blip"), R.id.time_text_view).getText().toString());
    }

    @Test
    public void searchFiltersAndShowsNoResult() {
        search("second");
        RecyclerView list = activity.findViewById(R.id.records_recycler_view);
        // Only B second take contains "second".
        assertEquals(1, list.getAdapter().getItemCount());
        search("nothing like it");
        // A query matching nothing shows the empty view with the no-result text, compared ignoring
        // case.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.no_search_result).toUpperCase(),
                ((TextView) activity.findViewById(R.id.empty_text)).getText().toString().toUpperCase());
    }

    @Test
    public void renameAfterSearchRenamesTheTappedRecording() {
        // "b" leaves only B's recording, so the tapped row's position differs from the full list.
        search("b");
        rowOf("B second take").findViewById(R.id.item_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("B renamed");
        dialog.findViewById(R.id.btn_dialog_save).performClick();
        settle();
        // The new name keeps the .wav extension and the same folder, and A's file is not touched.
        assertTrue(new File(second.getParentFile(), "B renamed.wav").exists());
        assertTrue(first.exists());
        assertEquals("00:06", text(rowOf("B renamed"), R.id.time_text_view).getText().toString());
    }

    @Test
    public void deleteAfterSearchDeletesTheTappedRecording() {
        search("second");
        rowOf("B second take").findViewById(R.id.item_delete).performClick();
        // The delete confirmation is an AndroidX dialog, so it comes from ShadowDialog and not
        // ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(second.exists());
        assertTrue(first.exists());
    }

    @Test
    public void shareConvertsTheRecordingToMp3() throws Exception {
        rowOf("A first take").findViewById(R.id.item_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing from the list names the MP3 after the whole file name, so ".wav" is kept before
        // ".mp3"; spaces become %20.
        assertEquals("content://com.lanvetor.XDjing.provider/files/A%20first%20take.wav.mp3", share.getData().toString());
        // The six-second sample must give an MP3 of 6 s within 0.2 s.
        assertEquals(6.0, Checks.seconds(new File(activity.getFilesDir(), "A first take.wav.mp3")), 0.2);
    }
}
