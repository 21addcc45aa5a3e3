/*
 * Wraps one native audio player: the constructor asks native code for a player and keeps its id,
 * and each public method forwards that id with its arguments to a matching native method and
 * returns the result unchanged. The Java side holds no playback state of its own. The native
 * player stays allocated until finalize deletes it, so an unreachable player keeps its native
 * memory until the garbage collector finalizes it.
 */
package com.example.superpoweredengine;

/**
 * Java handle for one native player; numOfPlayer is the native-side id that every call passes
 * back.
 */
public class MADPlayer {

    /**
     * Set once in the constructor and never reassigned; getNumOfPlayer exposes it to callers that
     * need the native id.
     */
    private int numOfPlayer;

    public MADPlayer() {
        this.numOfPlayer = MADPlayerCpp();
    }

    public int getNumOfPlayer() {
        return numOfPlayer;
    }

    /**
     * Returns once the file is loaded (and analysed when analyze is true); offset and length 0
     * take the whole file.
     */
    public void load(String path, int offset, int length, boolean analyze) {
        loadCpp(this.numOfPlayer, path, offset, length, analyze);
    }

    public void play(boolean synchronisedStart) {
        playCpp(this.numOfPlayer, synchronisedStart);
    }

    public void pause() {
        pauseCpp(this.numOfPlayer);
    }

    public boolean isPlaying() {
        // Answers from native code on each call; play state is not cached in Java.
        return isPlayingCpp(this.numOfPlayer);
    }

    /**
     * percent is a fraction of the duration, 0 to 1.
     */
    public void seek(double percent) {
        // For example, 0.5 seeks to the middle of the track; setPosition below takes milliseconds
        // instead.
        seekCpp(this.numOfPlayer, percent);
    }

    public void setPosition(double ms, boolean andStop, boolean synchronisedStart) {
        setPositionCpp(this.numOfPlayer, ms, andStop, synchronisedStart);
    }

    public double getPositionMs() {
        return getPositionMsCpp(this.numOfPlayer);
    }

    public double getPositionPercent() {
        return getPositionPercentCpp(this.numOfPlayer);
    }

    public double getDurationMs() {
        return getDurationMsCpp(this.numOfPlayer);
    }

    public double getFirstBeatMs() {
        return getFirstBeatMsCpp(this.numOfPlayer);
    }

    public double getBPM() {
        return getBPMCpp(this.numOfPlayer);
    }

    public double getCurrentBPM() {
        return getCurrentBPMCpp(this.numOfPlayer);
    }

    /**
     * Peak amplitudes 0..1 spread evenly over the track; empty when nothing is loaded.
     */
    public float[] getWave() {
        return getWaveCpp(this.numOfPlayer);
    }

    public void setTempo(double tempo, boolean masterTempo) {
        setTempoCpp(this.numOfPlayer, tempo, masterTempo);
    }

    public double getTempo() {
        return getTempoCpp(this.numOfPlayer);
    }

    /**
     * cents is passed through without a range check; 100 cents make one semitone.
     */
    public void setPitchShiftCents(int cents) {
        setPitchShiftCentsCpp(this.numOfPlayer, cents);
    }

    public int getPitchShiftCents() {
        return getPitchShiftCentsCpp(this.numOfPlayer);
    }

    public void setVolume(float volume) {
        setVolumeCpp(this.numOfPlayer, volume);
    }

    public void setCrossfadeVolume(float volume) {
        setCrossfadeVolumeCpp(this.numOfPlayer, volume);
    }

    public boolean loopBetween(double startMs, double endMs, boolean jumpToStartMs, boolean synchronisedStart) {
        // Returns the native result as is; the Java side keeps no loop state, so isLooping also
        // asks native code.
        return loopBetweenCpp(this.numOfPlayer, startMs, endMs, jumpToStartMs, synchronisedStart);
    }

    public boolean isLooping() {
        return isLoopingCpp(this.numOfPlayer);
    }

    public void exitLoop(boolean synchronisedStart) {
        exitLoopCpp(this.numOfPlayer, synchronisedStart);
    }

    /**
     * The native player is freed only when this object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        // finalize runs at most once per object, so this call hands the id to delete only once.
        delete(this.numOfPlayer);
        super.finalize();
    }

    // Cpp

    private native int MADPlayerCpp();
    /**
     * Each native method takes the player id as its first argument, and every wrapper above passes
     * this object's own numOfPlayer there.
     */
    private native void loadCpp(int numOfPlayer, String path, int offset, int length, boolean analyze);
    private native void playCpp(int numOfPlayer, boolean synchronisedStart);
    private native void pauseCpp(int numOfPlayer);
    private native boolean isPlayingCpp(int numOfPlayer);
    private native void seekCpp(int numOfPlayer, double percent);
    private native void setPositionCpp(int numOfPlayer, double ms, boolean andStop, boolean synchronisedStart);
    private native double getPositionMsCpp(int numOfPlayer);
    private native double getPositionPercentCpp(int numOfPlayer);
    private native double getDurationMsCpp(int numOfPlayer);
    private native double getFirstBeatMsCpp(int numOfPlayer);
    private native double getBPMCpp(int numOfPlayer);
    private native double getCurrentBPMCpp(int numOfPlayer);
    private native float[] getWaveCpp(int numOfPlayer);
    private native void setTempoCpp(int numOfPlayer, double tempo, boolean masterTempo);
    private native double getTempoCpp(int numOfPlayer);
    private native void setPitchShiftCentsCpp(int numOfPlayer, int cents);
    private native int getPitchShiftCentsCpp(int numOfPlayer);
    private native void setVolumeCpp(int numOfPlayer, float volume);
    private native void setCrossfadeVolumeCpp(int numOfPlayer, float volume);
    private native boolean loopBetweenCpp(int numOfPlayer, double startMs, double endMs, boolean jumpToStartMs, boolean synchronisedStart);
    private native boolean isLoopingCpp(int numOfPlayer);
    private native void exitLoopCpp(int numOfPlayer, boolean synchronisedStart);
    private native void delete(int numOfPlayer);

    static {
        // Runs on class initialization, before the constructor's native call, so MADPlayerCpp can
        // resolve; a missing library makes initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("MADEngine");
    }
}
