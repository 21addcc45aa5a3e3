package hoststubs;

import com.example.superpoweredengine.MADEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libMADEngine's engine: its players, master player and mix recorder (see
 * MadNative).
 */
@Implements(MADEngine.class)
public class ShadowMADEngine {

    @Implementation
    protected int MADEngineCpp() {
        return MadNative.newEngine();
    }

    @Implementation
    protected void addPlayerCpp(int numOfEngine, int numOfPlayer) {
        MadNative.Player player = MadNative.player(numOfPlayer);
        MadNative.Engine engine = MadNative.engine(numOfEngine);
        player.engine = engine;
        engine.players.add(player);
    }

    @Implementation
    protected void syncWithMasterPlayer(int numOfEngine, int numOfPlayer) {
        MadNative.engine(numOfEngine).master = numOfPlayer;
    }

    @Implementation
    protected int getNumOfMasterPlayer(int numOfEngine) {
        return MadNative.engine(numOfEngine).master;
    }

    /**
     * Effects are never attached here, so none reaches a player or the recorded mix.
     */
    @Implementation
    protected void addEffectToPlayerCpp(int numOfEngine, int numOfEffect, int numOfPlayer) {
    }

    @Implementation
    protected void addEffectCpp(int numOfEngine, int numOfEffect) {
    }

    @Implementation
    protected void startRecordCpp(int numOfEngine, String path) {
        MadNative.engine(numOfEngine).startRecord(path);
    }

    @Implementation
    protected void stopRecordCpp(int numOfEngine) {
        MadNative.engine(numOfEngine).stopRecord();
    }

    /**
     * Pausing does nothing: isRecordingPausedCpp stays false and the recording time keeps running.
     */
    @Implementation
    protected void pauseRecordCpp(int numOfEngine) {
    }

    @Implementation
    protected boolean isRecordingCpp(int numOfEngine) {
        return MadNative.engine(numOfEngine).recordPath != null;
    }

    @Implementation
    protected boolean isRecordingPausedCpp(int numOfEngine) {
        return false;
    }

    @Implementation
    protected float getRecordingTimeCpp(int numOfEngine) {
        return MadNative.engine(numOfEngine).recordingTime();
    }

    @Implementation
    protected void delete(int numOfEngine) {
        synchronized (MadNative.class) {
            MadNative.engines.remove(numOfEngine);
        }
    }
}
