/*
 * Holds one audio file's path and its title, album, artist and duration, either passed in or read
 * from the file's metadata. The title falls back to the file name and the artist to "<unknown>"
 * when empty. Duration is kept as the raw millisecond string and formatted on each read, and cover
 * art is read from the file on demand.
 */
package com.lanvetor.XDjing.DataSource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

public class Audio implements Serializable {

    private String path;
    private String title;
    private String album;
    private String artist;
    private String duration;

    public Audio(String path, String title, String album, String artist, String duration) {
        // path must be set before setTitle, whose fallback reads it.
        this.path = path;
        setTitle(title);
        this.album = album;
        setArtist(artist);
        this.duration = duration;
    }

    public Audio(String path) {

        this.path = path;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        setTitle(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        this.album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        setArtist(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        this.duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException ignored) {
            // Nothing more to free
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setTitle(String title) {
        this.title = title;
        if (title == null || title.contentEquals("")) {
            // For "/music/song.mp3" begin is 6 and end is 11, giving "song"; for "/a.b/song" the
            // last dot comes before the last slash, so the whole name "song" is used.
            int begin = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            // No extension in the file name: keep the whole name
            if (end <= begin) end = path.length();
            this.title = path.substring(begin + 1, end);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
        if (artist == null || artist.contentEquals("")) {
            this.artist = "<unknown>";
        }
    }

    public String getArtist() {
        return this.artist;
    }

    public String getDuration() {
        // The stored value is in milliseconds: "185000" becomes 185 s and formats as "03:05".
        int time = Integer.parseInt(duration) / 1000;
        int seconds = time % 60;
        int minutes = time / 60;
        int hours = minutes / 60;
        minutes -= hours * 60;

        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    public Bitmap getCoverBitmap() {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Log.e("fix_open_track", "path -> " + this.path);
        // Opens the file again on every call, and nothing is cached.
        mmr.setDataSource(this.path);

        byte[] rawArt = mmr.getEmbeddedPicture();
        try {
            mmr.release();
        } catch (IOException ignored) {
            // Nothing more to free
        }

        // null when the file has no embedded picture.
        if (rawArt == null) return null;
        return BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
    }
}
