/*
 * Pins down the value rules the app's features rest on: how a track's title, artist and duration
 * are derived, how effect, EQ and tempo sliders map to engine values and back, how loop and cue
 * points act on a deck, how times are formatted, how the playlist filters, and how a purchase
 * restore sets the purchase flag and ad status. Deck tests work through the DJManager singleton
 * and its players, and loaded() puts a copied bundled sound on a deck first.
 */
package com.lanvetor.XDjing;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.lanvetor.XDjing.Adapters.PlaylistAdapter;
import com.lanvetor.XDjing.CustomElements.TrackInfoView;
import com.lanvetor.XDjing.DataSource.Audio;
import com.lanvetor.XDjing.DataSource.DJManager;
import com.lanvetor.XDjing.DataSource.EffectsValueGenerator;
import com.lanvetor.XDjing.Ecosystems.PreferencesHelper;
import com.lanvetor.XDjing.Ecosystems.PurchaseHelper;
import com.example.superpoweredengine.MADPlayer;
import com.obrinex.sadmanager.AdStatusHandler;
import com.obrinex.sadmanager.support.SAdManagerStatus;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void audioFallsBackToFileNameAndUnknownArtist() {
        // An empty title falls back to the file name without its last extension, so
        // "dance.floor.mp3" gives "dance.floor", and a null artist becomes "<unknown>". Duration
        // is text in milliseconds: 3725400 ms is 3725 s, or 1 h 2 min 5 s.
        Audio audio = new Audio("/music/dance.floor.mp3", "", "album", null, "3725400");
        assertEquals("dance.floor", audio.getTitle());
        assertEquals("<unknown>", audio.getArtist());
        assertEquals("01:02:05", audio.getDuration());
        assertEquals("noext", new Audio("/music/noext", null, null, "me", "65000").getTitle());
        // 65999 ms is cut to 65 s, not rounded, and under an hour the hours part is left out.
        assertEquals("01:05", new Audio("/m/a.wav", "t", null, "me", "65999").getDuration());
    }

    @Test
    public void effectSliderMappingsRoundTrip() {
        // Each effect index has its own scale: on index 0, −0.5 gives −30, and on index 1, 0.5
        // gives 5. The reverse calls must return the slider value exactly.
        assertEquals(-30f, EffectsValueGenerator.getFXValueFromSlider(0, -0.5f), 0);
        assertEquals(5f, EffectsValueGenerator.getFXValueFromSlider(1, 0.5f), 0);
        assertEquals(-0.5f, EffectsValueGenerator.getSliderValueFromFX(0, -30f), 0);
        assertEquals(0.5f, EffectsValueGenerator.getSliderValueFromFX(1, 5f), 0);
        assertEquals(-400f, EffectsValueGenerator.getFXValueFromSlider(2, -0.5f), 0);
        assertEquals(0.7f, EffectsValueGenerator.getFXValueFromSlider(4, 0.7f), 0);
        // The EQ mapping is checked to 0.01 going out and to 1e-6 coming back, so the two
        // functions must be inverses.
        assertEquals(10010f, EffectsValueGenerator.getEQValueFromSlider(3, -0.5f), 0.01);
        assertEquals(0.5f, EffectsValueGenerator.getSliderValueFromEQ(3, 10010f), 1e-6);
    }

    @Test
    public void filterSliderComesBackAsSetOnBothSides() {
        DJManager dj = DJManager.getInstance();
        // These go through DJManager rather than the mapping functions, so the manager must store
        // and convert without drift, and zero must read back as exactly zero.
        dj.setEq(1, 3, 0.25f);
        assertEquals(0.25f, dj.getEq(1, 3), 1e-4);
        dj.setEq(1, 3, 0f);
        assertEquals(0f, dj.getEq(1, 3), 0);
        dj.setFx(1, 2, -0.5f);
        assertEquals(-0.5f, dj.getFx(1, 2), 1e-6);
    }

    @Test
    public void tempoMapsTheSliderExponentially() {
        DJManager dj = DJManager.getInstance();
        // The player's tempo is exponential in the slider: 0.5 gives √2 ≈ 1.414 and −0.2 gives
        // 32^−0.2 = 0.5. getTempo converts back to the slider value.
        dj.setTempo(0, 0.5f);
        assertEquals(Math.sqrt(2), dj.getPlayerWithNum(0).getTempo(), 1e-9);
        assertEquals(0.5f, dj.getTempo(0), 1e-6);
        dj.setTempo(0, -0.2f);
        assertEquals(Math.pow(32, -0.2), dj.getPlayerWithNum(0).getTempo(), 1e-6);
        assertEquals(-0.2f, dj.getTempo(0), 1e-6);
        // Puts deck 0's slider back to neutral on the shared manager.
        dj.setTempo(0, 0f);
    }

    /**
     * Copies a bundled sound into the recordings folder as "rule", loads it on the deck and
     * returns that deck's player. Each call replaces the deck's track.
     */
    private static MADPlayer loaded(DJManager dj, int deck) throws Exception {
        File sound = Screens.recording("rule", R.raw.default_0);
        dj.setAudioPathToPlayer(sound.getPath(), deck);
        return dj.getPlayerWithNum(deck);
    }

    @Test
    public void loopPointsSwapAndANewTrackClearsThem() throws Exception {
        DJManager dj = DJManager.getInstance();
        MADPlayer player = loaded(dj, 0);
        player.seek(0.5);
        // IN is set at 0.5 and OUT at 0.2, out of order, and the manager must swap them so that IN
        // is the earlier point.
        dj.setLoopPosition(0, DJManager.LoopPosition.IN);
        player.seek(0.2);
        dj.setLoopPosition(0, DJManager.LoopPosition.OUT);
        assertEquals(0.2, dj.getLoopPosition(0, DJManager.LoopPosition.IN), 1e-9);
        assertEquals(0.5, dj.getLoopPosition(0, DJManager.LoopPosition.OUT), 1e-9);
        dj.setLoc(0, 2);
        // Loading a track again must reset both loop points and the value set by setLoc to −1, and
        // turn looping off.
        loaded(dj, 0);
        assertEquals(-1.0, dj.getLoopPosition(0, DJManager.LoopPosition.IN), 0);
        assertEquals(-1.0, dj.getLoopPosition(0, DJManager.LoopPosition.OUT), 0);
        assertEquals(-1.0, dj.getLock(0, 2), 0);
        assertFalse(dj.getIsLoop(0));
    }

    @Test
    public void trackInfoShowsATimeSetBeforeItIsAttached() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TrackInfoView info = (TrackInfoView) LayoutInflater.from(activity).inflate(R.layout.track_info, null);
        // The time is set while the view is detached, and 125 s must still show as "02:05" once it
        // is in a window.
        info.setTime(125);
        activity.setContentView(info);
        assertEquals("02:05", ((TextView) info.findViewById(R.id.time_text_View)).getText().toString());
    }

    @Test
    public void cueDownAwayFromTheCuePointMovesTheCue() throws Exception {
        DJManager dj = DJManager.getInstance();
        MADPlayer player = loaded(dj, 1);
        player.setPosition(3000, true, false);
        dj.cueDown(1);
        assertFalse(player.isPlaying());
        dj.cueUp(1);
        assertEquals(3000, player.getPositionMs(), 0);
        // Moved 11 ms off the cue point, cueDown must take 3011 as the new cue, so cueUp returns
        // there and not to 3000.
        player.setPosition(3011, true, false);
        dj.cueDown(1);
        assertFalse(player.isPlaying());
        dj.cueUp(1);
        assertEquals(3011, player.getPositionMs(), 0);
    }

    @Test
    public void playlistTimeFormatAndSearch() {
        ArrayList<File> files = new ArrayList<>(Arrays.asList(new File("/r/Morning Mix.wav"), new File("/r/night.wav")));
        PlaylistAdapter adapter = new PlaylistAdapter(Screens.app(), files);
        // Hours are not padded, so 3725 s gives "1:02:05". Fractions are dropped, so 3599.9 s
        // stays "59:59" and 12.9 gives 12.
        assertEquals("1:02:05", adapter.stringTimeFromFloat(3725f));
        assertEquals("59:59", adapter.stringTimeFromFloat(3599.9f));
        assertEquals(12, adapter.progressTime(12.9f));
        // The filter ignores case and posts its result through the main looper, hence settle()
        // before counting. An empty query brings back every file.
        adapter.getFilter().filter("MIX");
        Screens.settle();
        assertEquals(1, adapter.getItemCount());
        adapter.getFilter().filter("");
        Screens.settle();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void restoreStopsAtTheFirstPurchase() {
        PurchaseHelper.INSTANCE.initPurchaseManager(Robolectric.buildActivity(android.app.Activity.class).get());
        PreferencesHelper preferences = PreferencesHelper.Companion.getInstance(Screens.app());
        // An empty restore and one with only a pending status both leave the flag off and the ads
        // on with every element.
        PurchaseHelper.INSTANCE.restoreDidComplete(Collections.emptyList());
        assertFalse(preferences.isPurchase());
        PurchaseHelper.INSTANCE.restoreDidComplete(Collections.singletonList(new PurchaseStatus("a", PurchaseStatus.State.PENDING)));
        assertFalse(preferences.isPurchase());
        assertEquals(SAdManagerStatus.AllElemets, AdStatusHandler.getAdStatus().getValue());
        // One purchased status anywhere in the list, here the second of three, turns the flag on
        // and the ad status to Nothing.
        PurchaseHelper.INSTANCE.restoreDidComplete(Arrays.asList(new PurchaseStatus("a", PurchaseStatus.State.PENDING),
                new PurchaseStatus("b", PurchaseStatus.State.PURCHASED), new PurchaseStatus("c", PurchaseStatus.State.PENDING)));
        assertTrue(preferences.isPurchase());
        assertEquals(SAdManagerStatus.Nothing, AdStatusHandler.getAdStatus().getValue());
    }
}
