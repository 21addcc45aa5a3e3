/*
 * Runs a two-deck DJ mixer as one shared singleton: a single engine with two players, each given a
 * fixed set of effects at construction, plus per-deck loop, hot-cue, cue, volume, seek and sync
 * state kept in parallel lists and arrays indexed by deck number 0 or 1. Every 40 ms a
 * Handler-posted runnable polls each player, brings the isPlaying flags back in line with the
 * engine, reports positions to the delegate and enforces any active loop. Play and pause go
 * through playPlayer and pausePlayer, which choose the master deck and set the engine's sync
 * target. Slider values from the UI are converted to effect parameters and back through
 * EffectsValueGenerator.
 */
package com.lanvetor.XDjing.DataSource;

import android.content.Context;
import android.os.Handler;

import com.example.superpoweredengine.MADEffects.MAD3BandEQEffect;
import com.example.superpoweredengine.MADEffects.MADEchoEffect;
import com.example.superpoweredengine.MADEffects.MADFilterEffect;
import com.example.superpoweredengine.MADEffects.MADFlangerEffect;
import com.example.superpoweredengine.MADEffects.MADReverbEffect;
import com.example.superpoweredengine.MADEngine;
import com.example.superpoweredengine.MADPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DJManager {

    /**
     * Callbacks fired by the position timer and by the play, pause, sync, cue and master-deck
     * methods below; all use the deck index 0 or 1, except masterDeckChanged.
     */
    public static interface DJManagerDelegate {
        void playerPositionChanged(int playerIndex, double currentPosPercent, double currentPosSec);

        void playerStateChanged(int playerIndex, boolean isPlaying);

        void syncDeckChanged(int deckNumber);

        void cueChanged(int deckNumber);

        void masterDeckChanged(MasterDeck newMasterDeck);
    }

    /**
     * Ordinal minus one equals the deck index (FIRST is deck 0, SECOND is deck 1), and NONE has
     * ordinal 0; setMasterDeckForPlayer and setIsSync depend on this order.
     */
    public enum MasterDeck {NONE, FIRST, SECOND};

    /**
     * Hot-cue slots for one deck, holding positions as fractions from getPositionPercent; any
     * negative value marks an empty slot.
     */
    private class LocType {
        public double[] locks;

        LocType(int lockCount) {
            locks = new double[lockCount];
            for (int i = 0; i < locks.length; i++) {
                locks[i] = -1.0;
            }
        }
    }

    /**
     * Loop bounds as track fractions, with -1 meaning unset; isLoop is the on/off switch checked
     * by the position timer.
     */
    public class LoopType {
        private double in;
        private double out;
        public boolean isLoop;

        LoopType(double in, double out, boolean isLoop) {
            this.in = in;
            this.out = out;
            this.isLoop = isLoop;
        }

        /**
         * Keeps in no greater than a set out by swapping: with out at 0.5, setIn(0.7) leaves in at
         * 0.5 and out at 0.7.
         */
        public void setIn(double in) {
            if (in > out && out >= 0.0) {
                this.in = out;
                out = in;
            } else {
                this.in = in;
            }
        }

        /**
         * Mirror of setIn: here `in` is the field, so with in at 0.4, setOut(0.2) leaves out at
         * 0.4 and in at 0.2.
         */
        public void setOut(double out) {
            if (out < in && in >= 0.0) {
                this.out = in;
                in = out;
            } else {
                this.out = out;
            }
        }
    }

    public enum LoopPosition {IN, OUT};


    /**
     * Built eagerly when the class loads, so the constructor's Handler binds to the looper of the
     * thread that first touches DJManager.
     */
    private static final DJManager ourInstance = new DJManager();
    public static DJManager getInstance() {
        return ourInstance;
    }

    private MADEngine djEngine;
    private ArrayList<MADPlayer> djPlayers;
    private ArrayList<MADFilterEffect> lowShelfFilterEffects;
    private ArrayList<MADFilterEffect> highShelfFilterEffects;
    private ArrayList<MADEchoEffect> delayEffects;
    private ArrayList<MADReverbEffect> reverbEffects;
    private ArrayList<MADFlangerEffect> flangerEffects;
    private ArrayList<MAD3BandEQEffect> eqEffects;
    private ArrayList<MADFilterEffect> highPassFilters;
    private ArrayList<MADFilterEffect> lowPassFilters;
    private ArrayList<LoopType> loopTypes;
    private ArrayList<LocType> locTypes;
    private float[] volumes;
    private float[] seekValues;
    private int[] cueValues;
    private boolean[] isSyncDeck;
    private boolean[] isPlaying;
    private float crossfadeVolume;
    private DJManagerDelegate delegate;
    private Handler positionTimer;
    /**
     * Runs every positionTimerTime ms. It reconciles the play flags, reports positions to the
     * delegate and re-applies loops for each deck.
     */
    private Runnable positionTimerRun = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < djPlayers.size(); i++) {
                MADPlayer player = getPlayerWithNum(i);
                double currentPos = player.getPositionPercent();
                // The engine stopped this player without going through pausePlayer, so pausePlayer
                // is called to clear the flag, pick a new master and notify the delegate.
                if (!player.isPlaying() && isPlaying[i]) {
                    pausePlayer(player);
                }
                // The player started outside playPlayer, so only the flag is raised; no master
                // deck change or delegate call happens here.
                if (player.isPlaying() && !isPlaying[i]) {
                    isPlaying[i] = true;
                }
                if (delegate != null) {
                    // The third argument is the raw getPositionMs value.
                    delegate.playerPositionChanged(i, currentPos, player.getPositionMs());

                }
                if (player.isPlaying()) {
                    LoopType loop = loopTypes.get(i);
                    // Fractions become milliseconds by scaling the duration: with a 200000 ms
                    // track, in 0.25 and out 0.5, the loop runs from 50000 to 100000.
                    if (checkIsLoopStart(loop, currentPos)) {
                        player.loopBetween(
                                player.getDurationMs() * loop.in,
                                player.getDurationMs() * loop.out,
                                true, false);
                    }
                }
            }

            // Reposts itself, so once started by checkPositionTimer the poll never stops.
            positionTimer.postDelayed(this, positionTimerTime);
        }
    };

    //settings
    private static int positionTimerTime = 40;


    /**
     * Builds both decks and wires every effect to its player. Each effect starts enabled but
     * neutral (0 dB shelves, zero echo and reverb mix, zero flanger wet, highpass at 20 Hz,
     * lowpass at 20000 Hz), so nothing is audible until setFx or setEq changes it.
     */
    private DJManager() {
        djEngine = new MADEngine();
        djPlayers = new ArrayList<MADPlayer>();
        lowShelfFilterEffects = new ArrayList<MADFilterEffect>();
        highShelfFilterEffects = new ArrayList<MADFilterEffect>();
        delayEffects = new ArrayList<MADEchoEffect>();
        reverbEffects = new ArrayList<MADReverbEffect>();
        flangerEffects = new ArrayList<MADFlangerEffect>();
        eqEffects = new ArrayList<MAD3BandEQEffect>();
        highPassFilters = new ArrayList<MADFilterEffect>();
        lowPassFilters = new ArrayList<MADFilterEffect>();
        loopTypes = new ArrayList<LoopType>();
        locTypes = new ArrayList<LocType>();
        volumes = new float[2];
        seekValues = new float[2];
        cueValues = new int[2];
        isSyncDeck = new boolean[2];
        isPlaying = new boolean[2];

        // The loop index i is the deck number for every list and array filled here, so all of them
        // must stay in this order.
        for (int i = 0; i < 2; i++) {
            //player
            MADPlayer p = new MADPlayer();
            djPlayers.add(p);
            djEngine.addPlayer(p);

            //lowshelf
            MADFilterEffect filter = new MADFilterEffect();
            filter.setType(MADFilterEffect.FilterType.Filter_LowShelf);
            filter.setEnabled(true);
            filter.setFrequency(100.0f);
            filter.setSlope(2.0f);
            filter.setDecibel(0.0f);
            lowShelfFilterEffects.add(filter);
            djEngine.addEffectToPlayer(filter, p);

            //highshelf
            filter = new MADFilterEffect();
            filter.setType(MADFilterEffect.FilterType.Filter_HighShelf);
            filter.setEnabled(true);
            filter.setFrequency(10000.0f);
            filter.setSlope(2.0f);
            filter.setDecibel(0.0f);
            highShelfFilterEffects.add(filter);
            djEngine.addEffectToPlayer(filter, p);

            //delay
            MADEchoEffect delay = new MADEchoEffect();
            delay.setEnabled(true);
            delay.setMix(0.0f);
            delay.setBeats(1.0f);
            delay.setDecay(0.3f);
            delayEffects.add(delay);
            djEngine.addEffectToPlayer(delay, p);

            //reverb
            MADReverbEffect reverb = new MADReverbEffect();
            reverb.setEnabled(true);
            reverb.setMix(0.0f);
            reverb.setWidth(0.3f);
            reverb.setDamp(1.0f);
            reverb.setRoomSize(0.7f);
            reverbEffects.add(reverb);
            djEngine.addEffectToPlayer(reverb, p);

            //flanger
            MADFlangerEffect fl = new MADFlangerEffect();
            fl.setEnabled(true);
            fl.setDepth(2.0f);
            fl.setLFOBeats(50.0f);
            fl.setStereo(true);
            fl.setWet(0.0f);
            flangerEffects.add(fl);
            djEngine.addEffectToPlayer(fl, p);

            //eq
            MAD3BandEQEffect eq = new MAD3BandEQEffect();
            eq.setEnabled(true);
            eqEffects.add(eq);
            djEngine.addEffectToPlayer(eq, p);

            //highpass
            MADFilterEffect filterEq = new MADFilterEffect();
            filterEq.setType(MADFilterEffect.FilterType.Filter_Resonant_Highpass);
            filterEq.setEnabled(true);
            filterEq.setResonance(0.1f);
            filterEq.setFrequency(20.0f);
            highPassFilters.add(filterEq);
            djEngine.addEffectToPlayer(filterEq, p);

            //lowpass
            filterEq = new MADFilterEffect();
            filterEq.setType(MADFilterEffect.FilterType.Filter_Resonant_Lowpass);
            filterEq.setEnabled(true);
            filterEq.setResonance(0.1f);
            filterEq.setFrequency(20000.0f);
            lowPassFilters.add(filterEq);
            djEngine.addEffectToPlayer(filterEq, p);

            //loop type
            LoopType loopType = new LoopType(-1.0, -1.0, false);
            loopTypes.add(loopType);

            //loc
            LocType locType = new LocType(4);
            locTypes.add(locType);

            // setVolume looks the player up in djPlayers, so the player must already be added
            // above.
            setVolume(i, 1.0f);
            seekValues[i] = 0.0f;
            cueValues[i] = 0;
            isSyncDeck[i] = false;
            isPlaying[i] = false;
        }

        // masterDeck is declared further down in the Sync region and must be set before the timer
        // starts.
        masterDeck = MasterDeck.NONE;
        positionTimer = new Handler();
        // Starts the endless position poll from inside the constructor.
        checkPositionTimer();
    }

    /**
     * Clears the deck's loop and hot cues, pauses it if playing so the master deck is re-chosen,
     * then loads the file from the start at normal tempo with the cue reset to 0 ms.
     */
    public void setAudioPathToPlayer(String path, int playerNum) {
        LoopType loopType = loopTypes.get(playerNum);
        // The order matters: calling setOut(-1) first while in is still set would swap the bounds
        // and leave out holding the old in value.
        loopType.setIn(-1.0);
        loopType.setOut(-1.0);
        loopType.isLoop = false;
        LocType locType = locTypes.get(playerNum);
        for (int i = 0; i < locType.locks.length; i++) {
            locType.locks[i] = -1.0;
        }

        MADPlayer player = getPlayerWithNum(playerNum);
        if (player == null) return;
        if (player.isPlaying()) {
            pausePlayer(player);
        }
        player.load(path, 0, 0, true);
        player.seek(0);
        player.setTempo(1.0, false);
        cueValues[playerNum] = 0;

    }

    /**
     * Maps wave-array indices to beat markers, where true marks every fourth beat counting from
     * the first beat. For example, a 180 s track with its first beat at 0.5 s, 120 BPM and 1800
     * wave points puts beats every 0.5 s: key 5 is true, key 10 is false, and so on. Beats landing
     * on the same index overwrite each other.
     */
    public Map<Integer, Boolean> getBeatMap(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        Map<Integer, Boolean> beatMap = new HashMap<Integer, Boolean>();
        double duration = player.getDurationMs() / 1000.0;
        double currentBeatSec = player.getFirstBeatMs() / 1000.0;
        double bpm = player.getBPM();
        float[] data = player.getWave();
        int counter = 0;
        double beatInterval = 60.0 / bpm;
        while (currentBeatSec < duration) {
            boolean needAccent = (counter % 4) == 0;
            beatMap.put((int)(data.length * (currentBeatSec / duration)), needAccent);
            currentBeatSec += beatInterval;
            counter ++;
        }
        return beatMap;
    }

    /**
     * startFrom is passed to seek before the toggle, so both starting and pausing jump there.
     */
    public void playPausePlayerWithNum(int playerNum, double startFrom) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player == null) return;
        player.seek(startFrom);
        if (player.isPlaying()) {
            pausePlayer(player);
        } else {
            playPlayer(player);
        }
    }

    /**
     * If no deck is playing, this one becomes master and starts unsynced. Otherwise the engine
     * syncs it to the current master only when its sync flag is on, and masterDeck itself is left
     * unchanged.
     */
    private void playPlayer(MADPlayer player) {
        if (!isPlayersPlay()) {
            setMasterDeckForPlayer(player);
            player.play(false);
        } else {

            int playerNum = djPlayers.indexOf(player);
            boolean isSync = isSyncDeck[playerNum];
            if (isSync) {
                changeMasterDeckOnEngine(masterDeck);
            } else {
                changeMasterDeckOnEngine(MasterDeck.NONE);
            }
            player.play(isSync);
        }
        isPlaying[djPlayers.indexOf(player)] = true;

        if (delegate != null) {
            delegate.playerStateChanged(djPlayers.indexOf(player), true);
        }
    }

    /**
     * Clears the flag before pausing, drops the engine sync, then makes the first deck still
     * playing the master, or NONE if no deck is playing.
     */
    private void pausePlayer(MADPlayer player) {
        isPlaying[djPlayers.indexOf(player)] = false;
        player.pause();
        changeMasterDeckOnEngine(MasterDeck.NONE);
        setMasterDeckForPlayer(getPlayingPlayer());
        if (delegate != null) {
            delegate.playerStateChanged(djPlayers.indexOf(player), false);
        }
    }

    /**
     * Returns null for any index outside the player list instead of throwing.
     */
    public MADPlayer getPlayerWithNum(int playerNum) {
        if (playerNum < 0 || playerNum >= djPlayers.size()) {
            return null;
        }
        return djPlayers.get(playerNum);
    }

    private void checkPositionTimer() {
        positionTimer.postDelayed(positionTimerRun, positionTimerTime);
    }

    public boolean isPlayersPlay() {
        for (MADPlayer p : djPlayers) {
            if (p.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in list order, so deck 0 wins when both decks are playing.
     */
    private MADPlayer getPlayingPlayer() {
        for (MADPlayer p : djPlayers) {
            if (p.isPlaying()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns how far the playhead is through the current beat, from 0 up to but not including 1.
     * For example, at 120 BPM (0.5 s beats), position 2750 ms and first beat at 500 ms: 2.25 s /
     * 0.5 gives 4.5, so 0.5. Before the first beat it returns 0.
     */
    public double getScaleBeatPosition(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player == null) return 0.0;
        double beatInterval = 60.0 / player.getBPM();
        double result = (player.getPositionMs() - player.getFirstBeatMs()) / 1000.0;
        if (result < 0) return 0.0;
        result = result / beatInterval;
        result -= (int)result;
        return result;
    }

    /**
     * True only for an enabled loop with both ends set and the playhead outside them; after
     * loopBetween jumps inside, it stays false until playback leaves the range again.
     */
    private boolean checkIsLoopStart(LoopType loop, double currentPos) {
        return  loop.isLoop &&
                loop.in >= 0.0 &&
                loop.out >= 0.0 &&
                (currentPos > loop.out || currentPos < loop.in);
    }

    public float[] getWaveData(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            return player.getWave();
        }
        return new float[0];
    }

    /**
     * Reads getCurrentBPM, while getBeatMap and getScaleBeatPosition use getBPM.
     */
    public double getDoubleBPM(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            return player.getCurrentBPM();
        }
        return 0.0;
    }
    /**
     * Divides position by tempo and truncates to whole seconds: 60000 ms at tempo 2.0 gives 30.
     */
    public int getTrackTime(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            return (int)((player.getPositionMs() / player.getTempo())/1000.0);
        }
        return 0;
    }

    /**
     * A new delegate immediately gets each deck's current play state; passing null stops all
     * callbacks.
     */
    public void setDelegate(DJManagerDelegate delegate) {
        this.delegate = delegate;
        if (delegate != null) {
            for (int i = 0; i < djPlayers.size(); i++) {
                this.delegate.playerStateChanged(i, djPlayers.get(i).isPlaying());
            }
        }
    }

    /**
     * Converts the slider value first, then routes it by fxNum (0 low shelf dB, 1 high shelf dB, 2
     * pitch cents truncated to int, 3 echo mix, 4 reverb mix, 5 flanger wet); any other fxNum is
     * ignored.
     */
    public void setFx(int playerNum, int fxNum, float value) {
        value = EffectsValueGenerator.getFXValueFromSlider(fxNum, value);
        switch (fxNum) {
            case 0: {
                lowShelfFilterEffects.get(playerNum).setDecibel(value);
                break;
            }
            case 1: {
                highShelfFilterEffects.get(playerNum).setDecibel(value);
                break;
            }
            case 2: {
                djPlayers.get(playerNum).setPitchShiftCents((int)value);
                break;
            }
            case 3: {
                delayEffects.get(playerNum).setMix(value);
                break;
            }
            case 4: {
                reverbEffects.get(playerNum).setMix(value);
                break;
            }
            case 5: {
                flangerEffects.get(playerNum).setWet(value);
                break;
            }
        }
    }

    /**
     * Reads the live setting for fxNum and converts it back to a slider value; an unknown fxNum
     * yields 0.
     */
    public float getFx(int playerNum, int fxNum) {
        float prevValue = 0.0f;
        switch (fxNum) {
            case 0: {
                prevValue = lowShelfFilterEffects.get(playerNum).getDecibel();
                break;
            }
            case 1: {
                prevValue = highShelfFilterEffects.get(playerNum).getDecibel();
                break;
            }
            case 2: {
                prevValue = djPlayers.get(playerNum).getPitchShiftCents();
                break;
            }
            case 3: {
                prevValue = delayEffects.get(playerNum).getMix();
                break;
            }
            case 4: {
                prevValue = reverbEffects.get(playerNum).getMix();
                break;
            }
            case 5: {
                prevValue = flangerEffects.get(playerNum).getWet();
                break;
            }
            default: {
                return 0.0f;
            }
        }

        return EffectsValueGenerator.getSliderValueFromFX(fxNum, prevValue);
    }

    /**
     * eqNum 0 to 2 picks a band by BandType order. Any higher eqNum is one two-way filter knob: a
     * positive slider raises the highpass cutoff, a negative one sets the lowpass to 20000 minus
     * the converted value, and in each case the other filter is reset to its open default.
     */
    public void setEq(int playerNum, int eqNum, float value) {
        float eqValue = EffectsValueGenerator.getEQValueFromSlider(eqNum, value);
        if (eqNum < 3) {
            eqEffects.get(playerNum).setGain(MAD3BandEQEffect.BandType.values()[eqNum], eqValue);
        } else if (value > 0) {
            highPassFilters.get(playerNum).setFrequency(eqValue);
            lowPassFilters.get(playerNum).setFrequency(20000.0f);
        } else if (value < 0) {
            lowPassFilters.get(playerNum).setFrequency(20000.0f - eqValue);
            highPassFilters.get(playerNum).setFrequency(20.0f);
        } else {
            highPassFilters.get(playerNum).setFrequency(20.0f);
            lowPassFilters.get(playerNum).setFrequency(20000.0f);
        }
    }

    /**
     * Inverts setEq. For knob 3 it relies on exact equality with the 20 Hz and 20000 Hz defaults
     * that setEq and the constructor write to tell which side is active.
     */
    public float getEq(int playerNum, int eqNum) {
        float prevValue = 0.0f;
        switch (eqNum) {
            case 0: {
                prevValue = eqEffects.get(playerNum).getGain(MAD3BandEQEffect.BandType.values()[eqNum]);
                break;
            }
            case 1: {
                prevValue = eqEffects.get(playerNum).getGain(MAD3BandEQEffect.BandType.values()[eqNum]);
                break;
            }
            case 2: {
                prevValue = eqEffects.get(playerNum).getGain(MAD3BandEQEffect.BandType.values()[eqNum]);
                break;
            }
            case 3: {
                float h = highPassFilters.get(playerNum).getFrequency();
                float l = lowPassFilters.get(playerNum).getFrequency();
                if (h == 20.0f && l == 20000.0f) {
                    return 0.0f;
                } else if (h == 20.0f) {
                    // Only the lowpass has moved, so the knob is on its negative side and the
                    // converted value is negated.
                    return -EffectsValueGenerator.getSliderValueFromEQ(eqNum, 20000.0f - lowPassFilters.get(playerNum).getFrequency());
                } else {
                    prevValue = highPassFilters.get(playerNum).getFrequency();
                }
                break;
            }
            default: {
                return 0.0f;
            }
        }
        return EffectsValueGenerator.getSliderValueFromEQ(eqNum, prevValue);
    }

    /**
     * Attenuates only the far deck: -0.25 gives deck 0 full and deck 1 at 0.75, while 0.4 gives
     * deck 0 at 0.6 and deck 1 full.
     */
    public void setCrossfadeVolume(float value) {
        crossfadeVolume = value;
        if (value < 0) {
            getPlayerWithNum(0).setCrossfadeVolume(1.0f);
            getPlayerWithNum(1).setCrossfadeVolume(1.0f - Math.abs(value));
        } else {
            getPlayerWithNum(0).setCrossfadeVolume(1.0f - value);
            getPlayerWithNum(1).setCrossfadeVolume(1.0f);
        }
    }

    public float getCrossfadeVolume() {
        return crossfadeVolume;
    }

    /**
     * Stores the volume so seekPlayer can restore it after muting; only the upper bound is checked
     * here.
     */
    public void setVolume(int playerNum, float volume) {
        if (playerNum < volumes.length)  {
            volumes[playerNum] = volume;
            getPlayerWithNum(playerNum).setVolume(volume);
        }
    }

    public float getVolume(int playerNum) {
        if (playerNum < volumes.length)  {
            return volumes[playerNum];
        }
        return 0.0f;
    }

    /**
     * Maps a slider scale to a tempo multiplier: base 2 upward and base 32 downward, so 1 gives 2x
     * and -0.2 gives 0.5x.
     */
    public void setTempo(int playerNum, float scale) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            if (scale >= 0.0f) {
                player.setTempo(Math.pow(2, scale), false);
            } else {
                player.setTempo(Math.pow(32.0f, scale), false);
            }
        }
    }

    /**
     * Inverse of setTempo: 0.5 gives log(0.5)/log(32) = -0.2.
     */
    public float getTempo(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            double tempo = player.getTempo();
            double tempoResult = 0.0;
            if (tempo >= 1.0) {
                tempoResult = Math.log(tempo) / Math.log(2.0);
            } else {
                tempoResult = Math.log(tempo) / Math.log(32.0);
            }
            return (float)tempoResult;
        }
        return 0.0f;
    }

    /**
     * Turning a loop off exits an engine loop in progress; turning it on takes effect on the next
     * timer tick where the playhead is outside the bounds.
     */
    public void changeIsLoop(int playerNum) {
        loopTypes.get(playerNum).isLoop = !loopTypes.get(playerNum).isLoop;
        if (!loopTypes.get(playerNum).isLoop && getPlayerWithNum(playerNum).isLooping()) {
            getPlayerWithNum(playerNum).exitLoop(false);
        }
    }

    public boolean getIsLoop(int playerNum) {
        return loopTypes.get(playerNum).isLoop;
    }

    /**
     * Captures the current playhead fraction; setIn and setOut swap the bounds if needed to keep
     * in no greater than out.
     */
    public void setLoopPosition(int playerNum, LoopPosition type) {
        if (type == LoopPosition.IN) {
            loopTypes.get(playerNum).setIn(getPlayerWithNum(playerNum).getPositionPercent());
        } else {
            loopTypes.get(playerNum).setOut(getPlayerWithNum(playerNum).getPositionPercent());
        }
    }

    public double getLoopPosition(int playerNum, LoopPosition type) {
        if (type == LoopPosition.IN) {
            return loopTypes.get(playerNum).in;
        } else {
            return loopTypes.get(playerNum).out;
        }
    }

    /**
     * An empty slot records the current position; a filled slot seeks to the stored position.
     * Indices of 4 or more are ignored.
     */
    public void setLoc(int playerNum, int locNum) {
        LocType loc = locTypes.get(playerNum);
        if (locNum < loc.locks.length) {
            if (loc.locks[locNum] < 0.0) {
                loc.locks[locNum] = getPlayerWithNum(playerNum).getPositionPercent();
            } else {
                getPlayerWithNum(playerNum).seek(loc.locks[locNum]);
            }
        }
    }

    public double getLock(int playerNum, int locNum) {
        LocType loc = locTypes.get(playerNum);
        if (locNum < loc.locks.length) {
            return loc.locks[locNum];
        }
        return -1.0;
    }

    /**
     * Returns the live array, so writes by the caller change the slots.
     */
    public double[] getLocks(int playerNum) {
        return locTypes.get(playerNum).locks;
    }

    public void resetLoc(int playerNum, int locNum) {
        LocType loc = locTypes.get(playerNum);
        if (locNum < loc.locks.length) {
            loc.locks[locNum] = -1.0;
        }
    }

    /**
     * A repeat of the previous seek value mutes the deck unless cue is set, and any other value
     * restores the stored volume. For example, two calls with 0.3 mute the deck, and a following
     * 0.31 unmutes it.
     */
    public void seekPlayer(int playerNum, float value, boolean cue) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (seekValues[playerNum] == value && !cue) {
            player.setVolume(0.0f);
        } else {
            player.setVolume(volumes[playerNum]);
        }
        seekValues[playerNum] = value;
        player.seek(value);
    }

    /**
     * Acts only when stopped. A playhead strictly within 10 ms of the cue starts playback (cue
     * 5000, position 5008 plays); otherwise the playhead becomes the new cue.
     */
    public void cueDown(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (!player.isPlaying()) {
            int currentMs = (int) player.getPositionMs();
            if (cueValues[playerNum] < currentMs + 10 && cueValues[playerNum] > currentMs - 10) {
                playPlayer(player);
            } else {
                cueValues[playerNum] = currentMs;
                if (delegate != null) {
                    delegate.cueChanged(playerNum);
                }
            }
        }
    }

    /**
     * Returns the deck to its cue point in milliseconds and always calls pausePlayer, which
     * re-picks the master and notifies the delegate even if the deck was already paused.
     */
    public void cueUp(int playerNum) {
        MADPlayer player = getPlayerWithNum(playerNum);
        if (player != null) {
            player.setPosition(cueValues[playerNum], true, false);
            pausePlayer(player);
        }
    }

    /**
     * Scales the cue's millisecond position by the ratio of the wave length to the track duration
     * to get a wave-array index.
     */
    public int getCueWavePosition(int playerNum) {
        return (int)((cueValues[playerNum] / getPlayerWithNum(playerNum).getDurationMs()) * getWaveData(playerNum).length);
    }

    public boolean isRecording() {
        return djEngine.isRecording();
    }

    /**
     * Toggles recording. A new file goes to the app's private XDJSound directory and is named from
     * the current time.
     */
    public void record(Context context) {
        if (djEngine.isRecording()) {
            djEngine.stopRecord();
        } else {
            String audioPath = context.getDir("XDJSound", 0).getPath();

            long ms = System.currentTimeMillis();
            audioPath = audioPath + "/X Djing - " + new SimpleDateFormat("dd-MM-yyyy-HH:mm:ss").format(ms) + ".wav";
            djEngine.startRecord(audioPath);
        }
    }
    public int getRecordingTime() {
        return (int)djEngine.getRecordingTime();
    }

    /**
     * Pauses each playing deck, then stops recording through the record toggle.
     */
    public void stopAll(Context context) {
        for (MADPlayer p : djPlayers) {
            if (p.isPlaying()) {
                pausePlayer(p);
            }
        }
        if (isRecording()) {
            record(context);
        }
    }


    //region Sync


    private MasterDeck masterDeck;
    /**
     * Sets only the field and the delegate callback; the engine's sync target is set separately
     * through changeMasterDeckOnEngine.
     */
    private void setMasterDeckForPlayer(MADPlayer player) {
        if (player != null) {
            masterDeck = MasterDeck.values()[djPlayers.indexOf(player) + 1];
        } else {
            masterDeck = MasterDeck.NONE;
        }
        if (delegate != null) {
            delegate.masterDeckChanged(masterDeck);
        }
    }

    /**
     * Points the engine's sync at the chosen player; NONE passes null.
     */
    private void changeMasterDeckOnEngine(MasterDeck deck) {
        switch (deck) {
            case FIRST: {
                djEngine.syncWithMasterPlayer(getPlayerWithNum(0));
                break;
            }
            case SECOND: {
                djEngine.syncWithMasterPlayer(getPlayerWithNum(1));
                break;
            }
            case NONE: {
                djEngine.syncWithMasterPlayer(null);
                break;
            }
        }
    }

    public MasterDeck getMasterDeck() {
        return masterDeck;
    }
    public void changeSync(int deckNumber) {
        setIsSync(deckNumber, !isSyncDeck[deckNumber]);
    }
    /**
     * A playing deck that is not the master is restarted so that play(isSync) applies the new
     * flag. Afterwards its isPlaying flag is left false, and the timer's next tick sets it back to
     * true.
     */
    private void setIsSync(int deckNumber, boolean isSync) {
        isSyncDeck[deckNumber] = isSync;
        if (masterDeck != MasterDeck.NONE && masterDeck.ordinal() - 1 != deckNumber) {
            MADPlayer player = getPlayerWithNum(deckNumber);
            if (player.isPlaying()) {
                pausePlayer(player);
                playPlayer(player);
                isPlaying[deckNumber] = false;
            }
        }
        if (delegate != null) {
            delegate.syncDeckChanged(deckNumber);
        }
    }
    public boolean getIsSync(int deckNumber) {
        return isSyncDeck[deckNumber];
    }
    //endregion




}
