package com.obrinex.resourcemanager;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's ad file cache: the files of one engine under the app's private
 * storage.
 */
public class SadResourceManager {
    private final File directory;

    public SadResourceManager(Context context, String engine) {
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        directory = new File(new File(base, "sad_resources"), engine);
    }

    public List<String> getAllLoadedResources() {
        List<String> names = new ArrayList<>();
        String[] files = directory.list();
        if (files != null) {
            for (String name : files) names.add(name);
        }
        return names;
    }

    public void removeFile(String fileName) {
        new File(directory, fileName).delete();
    }
}
