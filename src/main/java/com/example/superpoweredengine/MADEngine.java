/*
 * Holds one native engine through the int handle returned by MADEngineCpp and forwards player,
 * effect and recording commands to it. Players and effects are passed as their own native handles,
 * read through getNumOfPlayer and getNumOfEffect, so each must already be constructed. Recording
 * state lives on the native side, and the Java object stores only the handle. finalize passes that
 * handle to native delete when the object is collected.
 */
package com.example.superpoweredengine;

import com.example.superpoweredengine.MADEffects.MADEffects;

public class MADEngine {

    /**
     * Native handle from MADEngineCpp, passed as the first argument to every native call in this
     * class.
     */
    private int numOfEngine;

    public MADEngine() {
        this.numOfEngine = MADEngineCpp();
    }

    public void addPlayer(MADPlayer player)
    {
        addPlayerCpp(this.numOfEngine, player.getNumOfPlayer());
    }

    public void syncWithMasterPlayer(MADPlayer masterPlayer) {
        // A null master is sent to native code as handle -1 instead of being dereferenced.
        if (masterPlayer != null)
            syncWithMasterPlayer(this.numOfEngine, masterPlayer.getNumOfPlayer());
        else
            syncWithMasterPlayer(this.numOfEngine, -1);
    }

    public boolean isPlayerMaster(MADPlayer player) {
        // Compares handles, not objects. The player must be non-null, and the answer depends on
        // the master handle that native code holds at the time of the call.
        return (player.getNumOfPlayer() == getNumOfMasterPlayer(numOfEngine));
    }

    public void addEffectToPlayer(MADEffects effect, MADPlayer player) {
        addEffectToPlayerCpp(this.numOfEngine, effect.getNumOfEffect(), player.getNumOfPlayer());
    }

    public void addEffect(MADEffects effect) {
        addEffectCpp(this.numOfEngine, effect.getNumOfEffect());
    }

    public void startRecord(String path) {
        startRecordCpp(this.numOfEngine, path);
    }

    public void stopRecord() {
        stopRecordCpp(this.numOfEngine);
    }

    public void pauseRecord() {
        pauseRecordCpp(this.numOfEngine);
    }

    public boolean isRecording() {
        return isRecordingCpp(this.numOfEngine);
    }

    public boolean isRecordingPaused() {
        return isRecordingPausedCpp(this.numOfEngine);
    }

    public float getRecordingTime() {
        return getRecordingTimeCpp(this.numOfEngine);
    }

    @Override
    protected void finalize() throws Throwable {
        delete(this.numOfEngine);
        super.finalize();
    }

    // Cpp

    private native void startRecordCpp(int numOfEngine, String path);
    private native void stopRecordCpp(int numOfEngine);
    private native void pauseRecordCpp(int numOfEngine);
    private native boolean isRecordingCpp(int numOfEngine);
    private native boolean isRecordingPausedCpp(int numOfEngine);
    private native float getRecordingTimeCpp(int numOfEngine);
    private native void addEffectCpp(int numOfEngine, int numOfEffect);
    private native void addPlayerCpp(int numOfEngine, int numOfPlayer);
    private native int MADEngineCpp();
    private native void delete(int numOfEngine);
    private native void syncWithMasterPlayer(int numOfEngine, int numOfPlayer);
    private native int getNumOfMasterPlayer(int numOfEngine);
    private native void addEffectToPlayerCpp(int numOfEngine, int numOfEffect, int numOfPlayer);

    static {
        // Loads the native library at class initialisation, before the constructor's first native
        // call.
        System.loadLibrary("MADEngine");
    }
}
