/*
 * Keeps engines, players and effects as plain Java objects in static tables keyed by ids from one
 * shared counter, so no two of them ever share an id; positions move on with
 * SystemClock.uptimeMillis and no audio is output.
 */
package hoststubs;

import android.os.SystemClock;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native library libMADEngine, which is built on a commercial audio SDK that
 * cannot be had here: the tables of engines, players and effects behind the shadows of this
 * package. Time is SystemClock.uptimeMillis(); no sound is played.
 */
final class MadNative {
    static final int RECORD_RATE = 16000;
    /** Wave points per second of audio. */
    static final int WAVE_RATE = 150;

    private static final AtomicInteger ids = new AtomicInteger();
    static final Map<Integer, Engine> engines = new HashMap<>();
    static final Map<Integer, Player> players = new HashMap<>();
    static final Map<Integer, Map<String, Object>> effects = new HashMap<>();

    private MadNative() {
    }

    static synchronized int newEngine() {
        int id = ids.incrementAndGet();
        engines.put(id, new Engine());
        return id;
    }

    static synchronized int newPlayer() {
        int id = ids.incrementAndGet();
        players.put(id, new Player());
        return id;
    }

    static synchronized int newEffect() {
        int id = ids.incrementAndGet();
        effects.put(id, new HashMap<>());
        return id;
    }

    static synchronized Engine engine(int id) {
        return engines.get(id);
    }

    static synchronized Player player(int id) {
        return players.get(id);
    }

    static synchronized Map<String, Object> effect(int id) {
        return effects.get(id);
    }

    static final class Engine {
        final List<Player> players = new ArrayList<>();
        int master = -1;
        String recordPath;
        long recordStart;
        final List<float[]> recordDecks = new ArrayList<>();

        synchronized void startRecord(String path) {
            recordPath = path;
            recordStart = SystemClock.uptimeMillis();
            recordDecks.clear();
            for (Player p : players) {
                // Each deck playing now: {player table index, start ms, gain, tempo}.
                if (p.isPlaying()) recordDecks.add(new float[]{players.indexOf(p), (float) p.positionMs(),
                        p.volume * p.crossfade, (float) p.tempo});
            }
        }

        synchronized float recordingTime() {
            return recordPath == null ? 0 : (SystemClock.uptimeMillis() - recordStart) / 1000f;
        }

        /**
         * Writes the plain mix of the decks that played when the recording started.
         */
        synchronized void stopRecord() {
            if (recordPath == null) return;
            // The mix is a nearest-sample resample at RECORD_RATE with no effects applied, and
            // each deck is mixed as it was at startRecord, even if it paused or changed tempo
            // afterwards.
            int length = (int) (Math.max(0, SystemClock.uptimeMillis() - recordStart) * RECORD_RATE / 1000);
            float[] mix = new float[length];
            for (float[] deck : recordDecks) {
                Player p = players.get((int) deck[0]);
                if (p.wav == null) continue;
                for (int i = 0; i < length; i++) {
                    double ms = deck[1] + i * 1000.0 / RECORD_RATE * deck[3];
                    int index = (int) (ms * p.wav.sampleRate / 1000);
                    if (index >= 0 && index < p.wav.samples.length) mix[i] += p.wav.samples[index] * deck[2];
                }
            }
            try {
                Wav.write(recordPath, RECORD_RATE, mix);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                recordPath = null;
            }
        }
    }

    static final class Player {
        Wav wav;
        Engine engine;
        float[] wave = new float[0];
        double bpm;
        double firstBeatMs;
        double tempo = 1;
        float volume = 1;
        float crossfade = 1;
        int pitchCents;
        boolean loop;
        double loopStart;
        double loopEnd;
        private boolean playing;
        private double anchorMs;
        private long anchorTime;

        double durationMs() {
            return wav == null ? 0 : wav.durationMs();
        }

        synchronized void load(String path, boolean analyze) {
            playing = false;
            loop = false;
            anchorMs = 0;
            wav = Wav.read(path);
            wave = new float[0];
            bpm = 0;
            firstBeatMs = 0;
            if (wav == null) return;
            int window = Math.max(1, wav.sampleRate / WAVE_RATE);
            wave = new float[wav.samples.length / window];
            for (int w = 0; w < wave.length; w++) {
                float peak = 0;
                for (int i = w * window; i < (w + 1) * window; i++) peak = Math.max(peak, Math.abs(wav.samples[i]));
                wave[w] = peak;
            }
            if (analyze) analyzeBeats();
        }

        /**
         * Energy in 10 ms windows; an onset is a window whose energy jumps above half the loudest
         * one. The BPM comes from the median spacing of onsets, the first beat from the first onset.
         */
        private void analyzeBeats() {
            // With a 44100 Hz file the window is 441 samples; onsets 50 windows apart give a 500
            // ms beat and 120 BPM.
            int window = wav.sampleRate / 100;
            int count = wav.samples.length / window;
            double[] energy = new double[count];
            double max = 0;
            for (int w = 0; w < count; w++) {
                for (int i = w * window; i < (w + 1) * window; i++) energy[w] += wav.samples[i] * wav.samples[i];
                max = Math.max(max, energy[w]);
            }
            List<Integer> onsets = new ArrayList<>();
            for (int w = 0; w < count; w++) {
                boolean rising = w == 0 || energy[w - 1] < max / 2;
                if (energy[w] >= max / 2 && rising && max > 0) onsets.add(w);
            }
            if (onsets.size() < 2) return;
            List<Integer> gaps = new ArrayList<>();
            for (int i = 1; i < onsets.size(); i++) gaps.add(onsets.get(i) - onsets.get(i - 1));
            gaps.sort(null);
            double beatMs = gaps.get(gaps.size() / 2) * 10.0;
            bpm = 60000.0 / beatMs;
            firstBeatMs = onsets.get(0) * 10.0;
        }

        /**
         * Moves the position on to now; it wraps inside an active loop and stops at the end.
         */
        synchronized double positionMs() {
            if (playing) {
                long now = SystemClock.uptimeMillis();
                double position = anchorMs + Math.max(0, now - anchorTime) * tempo;
                if (loop && loopEnd > loopStart && position >= loopEnd) {
                    position = loopStart + (position - loopStart) % (loopEnd - loopStart);
                }
                if (position >= durationMs()) {
                    position = durationMs();
                    playing = false;
                }
                anchorMs = position;
                anchorTime = now;
            }
            return anchorMs;
        }

        synchronized boolean isPlaying() {
            positionMs();
            return playing;
        }

        synchronized void play(boolean synchronised) {
            if (synchronised && engine != null && engine.master != -1) {
                Player master = player(engine.master);
                // Only tempo is matched, not phase: a master at 120 BPM and tempo 1 sets a 100 BPM
                // deck to tempo 1.2.
                if (master != null && master != this && bpm > 0 && master.bpm > 0) tempo = master.bpm * master.tempo / bpm;
            }
            if (wav == null) return;
            positionMs();
            anchorTime = SystemClock.uptimeMillis();
            playing = anchorMs < durationMs();
        }

        synchronized void pause() {
            positionMs();
            playing = false;
        }

        synchronized void setPositionMs(double ms, boolean andStop) {
            positionMs();
            anchorMs = Math.max(0, Math.min(ms, durationMs()));
            anchorTime = SystemClock.uptimeMillis();
            if (andStop) playing = false;
        }

        synchronized void setTempo(double newTempo) {
            positionMs();
            tempo = newTempo;
        }

        synchronized void loopBetween(double startMs, double endMs, boolean jumpToStart) {
            loop = true;
            loopStart = startMs;
            loopEnd = endMs;
            if (jumpToStart) setPositionMs(startMs, false);
        }

        synchronized void exitLoop() {
            positionMs();
            loop = false;
        }
    }
}
