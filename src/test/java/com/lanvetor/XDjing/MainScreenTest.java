/*
 * Robolectric tests that drive the main DJ screen with clicks and touch events, then check the
 * deck players, the DJManager singleton, files in the recording folder and the analytics log. Each
 * test gets a freshly started main activity with both decks stopped, so playback left over from
 * another test cannot shift positions. Shared helpers load samples into decks, send touches and
 * let a given number of milliseconds pass before the assertions that follow. Checks reads back MP3
 * lengths and logged events.
 */
package com.lanvetor.XDjing;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvetor.XDjing.Activitys.MainActivity;
import com.lanvetor.XDjing.Activitys.SoundsActivity;
import com.lanvetor.XDjing.CustomElements.LocButton;
import com.lanvetor.XDjing.DataSource.DJManager;
import com.lanvetor.XDjing.PlateView.MainPlateView;
import com.lanvetor.XDjing.PlateView.PlateCoverView;
import com.lanvetor.XDjing.PlateView.RoundButton;
import com.lanvetor.XDjing.Sliders.HorizontalSlider;
import com.lanvetor.XDjing.Sliders.VerticalSlider;
import com.lanvetor.XDjing.VerticalPanel.MainEffectView;
import com.example.superpoweredengine.MADPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.lanvetor.XDjing.Screens.byName;
import static com.lanvetor.XDjing.Screens.finger;
import static com.lanvetor.XDjing.Screens.loadSound;
import static com.lanvetor.XDjing.Screens.play;
import static com.lanvetor.XDjing.Screens.settle;
import static com.lanvetor.XDjing.Screens.tap;
import static com.lanvetor.XDjing.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed landscape size matters because the touch coordinates below are computed from the
 * views' measured widths and heights.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MainScreenTest {
    /**
     * Controller of the main activity started in start(); loadSound takes it to put a sample on a
     * deck.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    /**
     * Manager shared by every test; it is read for volumes, effects, cue points, sync and
     * recording state.
     */
    private DJManager dj;

    @Before
    public void start() throws Exception {
        main = Screens.startMain();
        activity = main.get();
        dj = DJManager.getInstance();
        // The decks are singletons that outlive each test's app: stop what an earlier test left playing.
        dj.stopAll(activity);
        Screens.restartDeckTimer();
    }

    /**
     * Deck 0 is the left side (left_wave, left_plate, left_effect_view) and deck 1 is the right.
     */
    private MADPlayer player(int deck) {
        return dj.getPlayerWithNum(deck);
    }

    @Test
    public void startShowsTutorialOnceAndLeavesAppUnpaid() {
        View tutorial = activity.findViewById(R.id.fragment_tutorial);
        // On first launch the tutorial overlay is visible, and a click hides it. The first_launch
        // preference is then true, and the remove-ads button is still shown because nothing was
        // bought.
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        SharedPreferences launch = activity.getSharedPreferences("first_launch", 0);
        assertTrue(launch.getBoolean("first_launch", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_ads_btn).getVisibility());
    }

    @Test
    public void loadedSoundShowsTitleDurationWaveAndBpm() {
        // The last argument picks the sample. This one is expected to be titled Click 128, run
        // 6000 ms and be about 128 BPM.
        loadSound(main, 0, 2);
        View info = activity.findViewById(R.id.track_info_0);
        assertEquals("Click 128", ((TextView) info.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("XDjing Samples", ((TextView) info.findViewById(R.id.artist_text_view)).getText().toString());
        assertEquals("00:00", ((TextView) info.findViewById(R.id.time_text_View)).getText().toString());
        assertEquals(6000, player(0).getDurationMs(), 1);
        // The measured BPM may differ from 128, so ±3 is accepted; the label check likewise
        // accepts any value starting with 12.
        assertEquals(128, player(0).getBPM(), 3);
        assertTrue(((TextView) info.findViewById(R.id.bpm_textView)).getText().toString().startsWith("12"));
        // More than 500 wave points shows that a waveform was built for the loaded track.
        assertTrue(dj.getWaveData(0).length > 500);
        assertTrue(activity.findViewById(R.id.play_btn_0).isClickable());
    }

    @Test
    public void playMovesPositionAndPauseStopsIt() {
        loadSound(main, 0, 0);
        ImageButton playBtn = activity.findViewById(R.id.play_btn_0);
        playBtn.performClick();
        play(2100);
        assertTrue(player(0).isPlaying());
        // After 2100 ms of play the position must be within 50 ms of that, and the timer shows
        // whole seconds, so it reads 00:02.
        assertEquals(2100, player(0).getPositionMs(), 50);
        TextView time = activity.findViewById(R.id.track_info_0).findViewById(R.id.time_text_View);
        assertEquals("00:02", time.getText().toString());
        // The second click pauses, so one more second of time leaves the position where it was.
        playBtn.performClick();
        play(1000);
        assertFalse(player(0).isPlaying());
        assertEquals(2100, player(0).getPositionMs(), 50);
    }

    @Test
    public void draggingTheWaveOrThePlateSeeks() {
        loadSound(main, 0, 0);
        View wave = activity.findViewById(R.id.left_wave);
        // The drag ends at 100 in its last coordinate, which the check treats as wave-data index
        // 100. With 1000 points, for example, that is 100 / 1000 × 6000 = 600 ms, within 20 ms.
        touch(wave, MotionEvent.ACTION_DOWN, 10, 200);
        touch(wave, MotionEvent.ACTION_MOVE, 10, 150);
        touch(wave, MotionEvent.ACTION_UP, 10, 100);
        settle();
        assertEquals(100.0 / dj.getWaveData(0).length * 6000, player(0).getPositionMs(), 20);
        // Back to the start, so the plate drag below is measured from zero.
        player(0).seek(0);
        MainPlateView plate = activity.findViewById(R.id.left_plate);
        // Touches lie on a circle at 70% of the plate's half-size around its centre. The finger
        // goes down at the top, then moves a quarter turn clockwise to the right-hand point.
        float cx = plate.getWidth() / 2f, cy = plate.getHeight() / 2f, r = Math.min(cx, cy) * 0.7f;
        touch(plate, MotionEvent.ACTION_DOWN, cx, cy - r);
        touch(plate, MotionEvent.ACTION_MOVE, cx + r, cy);
        touch(plate, MotionEvent.ACTION_UP, cx + r, cy);
        settle();
        // Any forward seek past 100 ms passes; the amount per angle is not pinned down here.
        assertTrue(player(0).getPositionMs() > 100);
    }

    @Test
    public void plateButtonTakesPressesInsideItsCircleOnly() {
        MainPlateView plate = activity.findViewById(R.id.left_plate);
        RoundButton button = null;
        for (int i = 0; i < plate.getChildCount(); i++) {
            // The loop keeps the load button of the last cover view found among the plate's
            // children.
            if (plate.getChildAt(i) instanceof PlateCoverView) button = ((PlateCoverView) plate.getChildAt(i)).loadSoundBtn;
        }
        // (1,1) lies in the corner of the button's square, outside its circle, so even after a
        // second the button must not count as pressed.
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        play(1000);
        assertFalse(button.isPressed());
        touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f);
        touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f, button.getHeight() / 2f);
        settle();
        // A press and release at the centre opens the sound picker.
        assertEquals(SoundsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledPositionSliderIgnoresADoubleTap() {
        HorizontalSlider position = (HorizontalSlider) byName(activity, "sync_slider_0");
        float x = position.getWidth() / 2f, y = position.getHeight() / 2f;
        touch(position, MotionEvent.ACTION_DOWN, x, y);
        touch(position, MotionEvent.ACTION_UP, x, y);
        play(100);
        // No sound is loaded, so this is the disabled case. The value after a first tap is the
        // baseline, and a second press 100 ms later, forming a double tap, must leave it
        // unchanged.
        float shown = position.getValue();
        touch(position, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(shown, position.getValue(), 0);
        touch(position, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void cueHoldPlaysFromCueAndReleaseReturnsToIt() {
        loadSound(main, 0, 0);
        View cue = byName(activity, "cue_btn_0");
        // Holding cue on an untouched track plays from the start; releasing it stops playback and
        // returns to 0 ms.
        touch(cue, MotionEvent.ACTION_DOWN, 5, 5);
        play(1500);
        assertTrue(player(0).isPlaying());
        touch(cue, MotionEvent.ACTION_UP, 5, 5);
        settle();
        assertFalse(player(0).isPlaying());
        assertEquals(0, player(0).getPositionMs(), 1);
    }

    @Test
    public void volumeAndTempoPanelsAndCrossfaderReachTheDeck() {
        loadSound(main, 0, 0);
        loadSound(main, 1, 2);
        // The tutorial overlay is dismissed first so it does not sit over the panel buttons tapped
        // next.
        tap(activity.findViewById(R.id.fragment_tutorial), 0.5f, 0.5f);
        for (int deck = 0; deck < 2; deck++) {
            tap(byName(activity, "vol_btn_" + deck), 0.5f, 0.5f);
            // Half a second passes before the slider is touched, so the volume panel has time to
            // appear.
            play(500);
            VerticalSlider volumeSlider = byName(activity, "volume_" + deck).findViewById(R.id.slider);
            float x = volumeSlider.getWidth() / 2f, h = volumeSlider.getHeight();
            // Dragging down from the middle to 80% of the height must bring the volume below 0.5,
            // so the value falls as the finger moves down. The deck volume must then equal the
            // slider's value.
            finger(volumeSlider, MotionEvent.ACTION_DOWN, x, h * 0.5f);
            finger(volumeSlider, MotionEvent.ACTION_MOVE, x, h * 0.7f);
            finger(volumeSlider, MotionEvent.ACTION_UP, x, h * 0.8f);
            assertTrue(dj.getVolume(deck) < 0.5f);
            assertEquals(volumeSlider.getValue(), dj.getVolume(deck), 0.001f);
        }
        byName(activity, "tempo_btn_0").performClick();
        View tempo = byName(activity, "tempo_0");
        // Four plus clicks must give a tempo of 2^0.002 ≈ 1.00139; with equal steps, each click
        // adds 0.0005 to the exponent.
        for (int i = 0; i < 4; i++) tempo.findViewById(R.id.plus_btn).performClick();
        assertEquals(Math.pow(2, 0.002), player(0).getTempo(), 1e-6);
        HorizontalSlider crossfader = activity.findViewById(R.id.crossfadeSlider);
        // Set directly rather than by touch; the value must reach the manager unchanged.
        crossfader.setValue(-0.5f);
        assertEquals(-0.5f, dj.getCrossfadeVolume(), 0.001f);
    }

    @Test
    public void syncBringsSecondDeckToMasterBpm() {
        loadSound(main, 0, 0);
        loadSound(main, 1, 2);
        // Deck 0 starts playing first, so it becomes the master deck.
        activity.findViewById(R.id.play_btn_0).performClick();
        settle();
        assertEquals(DJManager.MasterDeck.FIRST, dj.getMasterDeck());
        byName(activity, "sync_btn_1").performClick();
        activity.findViewById(R.id.play_btn_1).performClick();
        play(200);
        assertTrue(dj.getIsSync(1));
        // Deck 1 holds a different sample, yet once synced its current BPM must be within 0.5 of
        // the master's.
        assertEquals(player(0).getCurrentBPM(), player(1).getCurrentBPM(), 0.5);
    }

    @Test
    public void fxAndEqSlidersSetEffectsAndResetsRestoreDefaults() {
        activity.findViewById(R.id.left_panel).findViewById(R.id.vertical_panel_btn_1).performClick();
        MainEffectView effects = activity.findViewById(R.id.left_effect_view);
        // The first panel button opens the effects view on its page 0, where fx slider 3 and eq
        // slider 3 are.
        assertEquals(0, effects.getNumOfView());
        HorizontalSlider echo = (HorizontalSlider) byName(activity, "fx_slider_3");
        echo.setValue(0.5f);
        assertEquals(0.5f, dj.getFx(0, 3), 0.001f);
        effects.findViewById(R.id.reset_fx).performClick();
        assertEquals(0f, dj.getFx(0, 3), 0.001f);
        // The slider is found inside the left effects view by the id of the named view, so this is
        // the left deck's instance.
        VerticalSlider filter = effects.findViewById(byName(activity, "eq_slider_3").getId());
        filter.setValue(-0.5f);
        assertEquals(-0.5f, dj.getEq(0, 3), 0.001f);
        effects.findViewById(R.id.reset_eq).performClick();
        // Each reset button brings its own slider group back to 0.
        assertEquals(0f, dj.getEq(0, 3), 0.001f);
    }

    @Test
    public void loopHoldsPositionBetweenInAndOut() {
        loadSound(main, 0, 0);
        MainEffectView effects = activity.findViewById(R.id.left_effect_view);
        activity.findViewById(R.id.play_btn_0).performClick();
        play(1000);
        // Loop in is set at about 1000 ms and loop out about a second later.
        effects.findViewById(byName(activity, "loop_0").getId()).performClick();
        play(1000);
        effects.findViewById(byName(activity, "loop_1").getId()).performClick();
        Button loopOnOff = effects.findViewById(R.id.loop_btn);
        loopOnOff.performClick();
        assertEquals(activity.getString(R.string.on), loopOnOff.getText().toString());
        // Ten 400 ms steps (4 s, longer than the loop) must stay between 950 and 2100 ms. The
        // slack covers the timing of the loop points.
        for (int i = 0; i < 10; i++) {
            play(400);
            assertTrue(player(0).getPositionMs() >= 950 && player(0).getPositionMs() <= 2100);
        }
        loopOnOff.performClick();
        play(1500);
        // With the loop off, 1.5 s more carries the position past the loop's end.
        assertTrue(player(0).getPositionMs() > 2100);
    }

    @Test
    public void hotCueSetJumpAndReset() {
        loadSound(main, 0, 0);
        tap(activity.findViewById(R.id.fragment_tutorial), 0.5f, 0.5f);
        // The fifth panel button opens the hot cue page.
        tap(activity.findViewById(R.id.left_panel).findViewById(R.id.vertical_panel_btn_4), 0.5f, 0.5f);
        play(500);
        MainEffectView effects = activity.findViewById(R.id.left_effect_view);
        LocButton[] hotCues = new LocButton[4];
        activity.findViewById(R.id.play_btn_0).performClick();
        for (int i = 0; i < 4; i++) {
            hotCues[i] = effects.findViewById(byName(activity, "loc_" + i).getId());
            play(500);
            double at = player(0).getPositionMs();
            tap(hotCues[i], 0.5f, 0.5f);
            // Each cue is set after another 500 ms of play and is stored as a fraction of the 6000
            // ms track. For example, a cue at 500 ms reads 500 / 6000 ≈ 0.083.
            assertEquals(at / 6000.0, dj.getLock(0, i), 0.001);
        }
        for (int i = 0; i < 4; i++) {
            play(300);
            tap(hotCues[i], 0.5f, 0.5f);
            // A tap takes the app's clock on by a few frames.
            assertEquals(dj.getLock(0, i) * 6000, player(0).getPositionMs(), 100);
            // The reset cross sits in the button's top-right corner.
            tap(hotCues[i], 0.85f, 0.15f);
            // A reset cue reads -1, the value for no cue.
            assertEquals(-1.0, dj.getLock(0, i), 0);
        }
    }

    @Test
    public void recordingLeavesWavAndSaveDialogRenamesIt() throws Exception {
        // Older recordings go into the folder first, so the test can show that saving a new one
        // leaves them as they were.
        File[] older = earlierRecordings();
        loadSound(main, 0, 0);
        activity.findViewById(R.id.play_btn_0).performClick();
        View record = activity.findViewById(R.id.record_button);
        record.performClick();
        assertTrue(dj.isRecording());
        play(2000);
        record.performClick();
        assertFalse(dj.isRecording());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Three files: the two older recordings plus the new one.
        assertEquals(3, activity.getDir("XDJSound", 0).listFiles().length);
        EditText name = dialog.findViewById(R.id.name);
        name.setText("my mix");
        dialog.findViewById(R.id.btn_dialog_save).performClick();
        File mix = new File(activity.getDir("XDJSound", 0), "my mix.wav");
        // 44 bytes of WAV header plus 2 × 16000 × 2 = 64000 bytes for the 2000 ms played. The
        // tolerance of 3200 bytes is a tenth of a second at 32000 bytes per second.
        assertEquals(44 + 2 * 16000 * 2, mix.length(), 2 * 16000 * 0.1);
        assertOlderUntouched(older);
    }

    @Test
    public void saveDialogSharesRenamedRecordingAsMp3() throws Exception {
        File[] older = earlierRecordings();
        loadSound(main, 0, 0);
        activity.findViewById(R.id.play_btn_0).performClick();
        View record = activity.findViewById(R.id.record_button);
        record.performClick();
        play(1500);
        record.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("shared mix");
        dialog.findViewById(R.id.btn_dialog_share).performClick();
        // The share goes through a chooser. Its EXTRA_INTENT carries the content URI of an MP3
        // named after the renamed recording, with the space encoded as %20.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.lanvetor.XDjing.provider/files/shared%20mix.mp3", share.getData().toString());
        File mp3 = new File(activity.getFilesDir(), "shared mix.mp3");
        // 1.5 s recorded, measured from the MP3 frame headers with 0.2 s of slack.
        assertEquals(1.5, Checks.seconds(mp3), 0.2);
        // The renamed WAV also stays in the recording folder, next to the MP3 made in the files
        // folder.
        assertTrue(new File(activity.getDir("XDJSound", 0), "shared mix.wav").exists());
        assertOlderUntouched(older);
    }

    @Test
    public void saveDialogCloseKeepsTheRecording() {
        loadSound(main, 0, 0);
        activity.findViewById(R.id.play_btn_0).performClick();
        View record = activity.findViewById(R.id.record_button);
        record.performClick();
        play(1000);
        record.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_close_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing without saving still leaves the one new recording in the folder.
        assertEquals(1, activity.getDir("XDJSound", 0).listFiles().length);
    }

    /** Two six-second recordings made a day before, as the app names them. */
    private File[] earlierRecordings() throws Exception {
        File[] older = {Screens.recording("X Djing - 01-06-2026-10:00:00", R.raw.default_0),
                Screens.recording("X Djing - 02-06-2026-10:00:00", R.raw.default_1)};
        // Backdating must succeed, so both copies are clearly older than the recording made during
        // the test.
        for (File file : older) assertTrue(file.setLastModified(System.currentTimeMillis() - 86400000L));
        return older;
    }

    private void assertOlderUntouched(File[] older) {
        // Each older file must keep the byte length it had when it was copied in.
        for (File file : older) assertEquals(192098, file.length());
    }

    @Test
    public void premiumButtonAndPanelsPostAnalyticsEvents() {
        // Clearing the log first means only events from the two clicks below are found.
        ShadowLog.clear();
        activity.findViewById(R.id.no_ads_btn).performClick();
        activity.findViewById(R.id.left_panel).findViewById(R.id.vertical_panel_btn_2).performClick();
        assertTrue(Checks.logged("premium.button"));
        assertTrue(Checks.logged("equalizer.icon"));
    }

    @Test
    public void lockedPanelOffersUnlockAndOpenPanelDoesNot() {
        MainEffectView effects = activity.findViewById(R.id.left_effect_view);
        View panel = activity.findViewById(R.id.left_panel);
        panel.findViewById(R.id.vertical_panel_btn_1).performClick();
        play(500);
        // Full opacity on the unlock overlay means the effects page opened by button 1 is locked
        // in the unpaid app.
        assertEquals(1f, effects.findViewById(R.id.unlock_view).getAlpha(), 0);
        ShadowLog.clear();
        effects.findViewById(R.id.unlock_btn).performClick();
        // Tapping unlock posts the effects analytics event.
        assertTrue(Checks.logged("effects"));
        panel.findViewById(R.id.vertical_panel_btn_3).performClick();
        play(500);
        // On the page of button 3 the overlay is transparent and its button no longer takes
        // clicks, while the loop buttons do.
        assertEquals(0f, effects.findViewById(R.id.unlock_view).getAlpha(), 0);
        assertFalse(effects.findViewById(R.id.unlock_btn).isClickable());
        assertTrue(effects.findViewById(byName(activity, "loop_0").getId()).isClickable());
    }
}
