/*
 * Each native call goes to the MadNative.Player for the player number, and no audio is decoded or
 * played; the offset, length, masterTempo and synchronisedStart arguments are ignored, so for
 * example setTempoCpp changes only the stored tempo.
 */
package hoststubs;

import com.example.superpoweredengine.MADPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's player (see MadNative).
 */
@Implements(MADPlayer.class)
public class ShadowMADPlayer {

    @Implementation
    protected int MADPlayerCpp() {
        return MadNative.newPlayer();
    }

    @Implementation
    protected void loadCpp(int numOfPlayer, String path, int offset, int length, boolean analyze) {
        MadNative.player(numOfPlayer).load(path, analyze);
    }

    @Implementation
    protected void playCpp(int numOfPlayer, boolean synchronisedStart) {
        MadNative.player(numOfPlayer).play(synchronisedStart);
    }

    @Implementation
    protected void pauseCpp(int numOfPlayer) {
        MadNative.player(numOfPlayer).pause();
    }

    @Implementation
    protected boolean isPlayingCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).isPlaying();
    }

    @Implementation
    protected void seekCpp(int numOfPlayer, double percent) {
        MadNative.Player player = MadNative.player(numOfPlayer);
        player.setPositionMs(percent * player.durationMs(), false);
    }

    @Implementation
    protected void setPositionCpp(int numOfPlayer, double ms, boolean andStop, boolean synchronisedStart) {
        MadNative.player(numOfPlayer).setPositionMs(ms, andStop);
    }

    @Implementation
    protected double getPositionMsCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).positionMs();
    }

    @Implementation
    protected double getPositionPercentCpp(int numOfPlayer) {
        MadNative.Player player = MadNative.player(numOfPlayer);
        double duration = player.durationMs();
        return duration > 0 ? player.positionMs() / duration : 0;
    }

    @Implementation
    protected double getDurationMsCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).durationMs();
    }

    @Implementation
    protected double getFirstBeatMsCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).firstBeatMs;
    }

    @Implementation
    protected double getBPMCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).bpm;
    }

    @Implementation
    protected double getCurrentBPMCpp(int numOfPlayer) {
        MadNative.Player player = MadNative.player(numOfPlayer);
        return player.bpm * player.tempo;
    }

    @Implementation
    protected float[] getWaveCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).wave;
    }

    @Implementation
    protected void setTempoCpp(int numOfPlayer, double tempo, boolean masterTempo) {
        MadNative.player(numOfPlayer).setTempo(tempo);
    }

    @Implementation
    protected double getTempoCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).tempo;
    }

    @Implementation
    protected void setPitchShiftCentsCpp(int numOfPlayer, int cents) {
        MadNative.player(numOfPlayer).pitchCents = cents;
    }

    @Implementation
    protected int getPitchShiftCentsCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).pitchCents;
    }

    @Implementation
    protected void setVolumeCpp(int numOfPlayer, float volume) {
        MadNative.player(numOfPlayer).volume = volume;
    }

    @Implementation
    protected void setCrossfadeVolumeCpp(int numOfPlayer, float volume) {
        MadNative.player(numOfPlayer).crossfade = volume;
    }

    @Implementation
    protected boolean loopBetweenCpp(int numOfPlayer, double startMs, double endMs, boolean jumpToStartMs,
                                     boolean synchronisedStart) {
        MadNative.player(numOfPlayer).loopBetween(startMs, endMs, jumpToStartMs);
        // The loop is always reported as set, whatever the start and end values.
        return true;
    }

    @Implementation
    protected boolean isLoopingCpp(int numOfPlayer) {
        return MadNative.player(numOfPlayer).loop;
    }

    @Implementation
    protected void exitLoopCpp(int numOfPlayer, boolean synchronisedStart) {
        MadNative.player(numOfPlayer).exitLoop();
    }

    @Implementation
    protected void delete(int numOfPlayer) {
        synchronized (MadNative.class) {
            MadNative.players.remove(numOfPlayer);
        }
    }
}
