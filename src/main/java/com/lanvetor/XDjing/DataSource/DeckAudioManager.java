/*
 * Keeps the chosen audio for each deck and remembers every deck's file path in private shared
 * preferences, so that it can be restored on the next launch. init must run before getInstance,
 * which returns null until then. A per-deck isChanged flag is set whenever a deck's audio is
 * loaded or replaced. Callers can read it and clear it with setIsChanged to find out whether they
 * need to reload.
 */
package com.lanvetor.XDjing.DataSource;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvetor.XDjing.R;

import java.io.File;
import java.util.HashMap;

public class DeckAudioManager {
    private static DeckAudioManager ourInstance;
    private HashMap<Integer, Boolean> isChanged;
    private HashMap<Integer, Audio> audios;
    private Context context;

    /**
     * Only the first call creates the instance; later calls are ignored. The application context
     * is kept rather than the context that was passed in, so the singleton does not hold on to an
     * activity.
     */
    public static void init(Context context) {
        if (ourInstance == null) {
            context = context.getApplicationContext();
            ourInstance = new DeckAudioManager(context);
        }
    }

    public static DeckAudioManager getInstance() {
        return ourInstance;
    }

    private DeckAudioManager(Context context) {
        this.context = context;
        this.audios = new HashMap<Integer, Audio>();
        this.isChanged = new HashMap<Integer, Boolean>();

        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // Restores decks 0 and 1 from the keys "deck_path_0" and "deck_path_1". A deck whose saved
        // path is missing, no longer exists, or is a directory gets no Audio, so getAudio returns
        // null for it. Both decks are still marked as changed.
        for (int i = 0; i < 2; i++) {
            String filePath = sharedPref.getString("deck_path_" + i, null);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists() && !file.isDirectory()) {
                    Audio audio = new Audio(filePath);
                    audios.put(i, audio);
                }
            }
            isChanged.put(i, true);
        }
    }

    /**
     * Stores the audio under id, marks it as changed, and saves its path. commit writes
     * synchronously on the calling thread.
     */
    public void setAudio(Audio audio, int id) {
        audios.put(id, audio);
        isChanged.put(id, true);
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("deck_path_" + id, audio.getPath());
        editor.commit();
    }

    public Audio getAudio(int id) {
        return audios.get(id);
    }

    /**
     * Returns null for an id that was never set. Only ids 0 and 1 are filled in by the
     * constructor.
     */
    public Boolean getIsChanged(int id) {
        return isChanged.get(id);
    }

    public void setIsChanged(Boolean isValue, int id) {
        isChanged.put(id, isValue);
    }
}
