/*
 * Plays one file at a time through a MADEngine with a single MADPlayer attached. numOfPlaying
 * records which caller-supplied index is playing, and -1 means stopped. play and stop call
 * delegate without checking it for null, so the delegate must be set before either of them or
 * setFileWithPath is used.
 */
package com.lanvetor.XDjing.DataSource;

import com.example.superpoweredengine.MADEngine;
import com.example.superpoweredengine.MADPlayer;

public class SimplePlayer {
    public MADEngine     engine;
    public MADPlayer     player;
    public int           numOfPlaying = -1;
    public SimplePlayerDelegate delegate;

    public SimplePlayer() {
        engine = new MADEngine();
        player = new MADPlayer();
        engine.addPlayer(player);
        numOfPlaying = -1;
    }

    /**
     * Loading starts playback at once, so the delegate is told the new index as soon as the load
     * is issued.
     */
    public void setFileWithPath(String path, int numOfPlaying) {
        player.load( path, 0, 0, false);
        this.numOfPlaying = numOfPlaying;
        this.play();
    }

    public void play() {
        player.play(false);
        this.delegate.changePlayerState(this.numOfPlaying);
    }

    public void stop() {
        player.pause();
        numOfPlaying = -1;
        this.delegate.changePlayerState(-1);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Converts the player's position from milliseconds to seconds, so 1500 ms becomes 1.5.
     */
    public float getCurrentTime() {
        return (float) player.getPositionMs() / 1000f;
    }

    public interface SimplePlayerDelegate{
         void changePlayerState(int isPlaying);
    }
}
