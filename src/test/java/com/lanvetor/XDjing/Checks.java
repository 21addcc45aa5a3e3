package com.lanvetor.XDjing;


import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * What the tests read back: the length of an MP3 from its frame headers, analytics events in the
 * log, and a purchase reported to the app as the store would.
 */
final class Checks {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private Checks() {
    }

    /** Seconds of audio in the MPEG layer III frames of the file. */
    static double seconds(File mp3) throws IOException {
        byte[] b = Files.readAllBytes(mp3.toPath());
        double seconds = 0;
        int p = 0;
        while (p + 4 <= b.length) {
            if ((b[p] & 0xFF) != 0xFF || (b[p + 1] & 0xE0) != 0xE0) {
                p++;
                continue;
            }
            int version = (b[p + 1] >> 3) & 3;
            int bitrateIndex = (b[p + 2] >> 4) & 15;
            int rateIndex = (b[p + 2] >> 2) & 3;
            int padding = (b[p + 2] >> 1) & 1;
            if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                p++;
                continue;
            }
            int rate = RATES[version][rateIndex];
            boolean v1 = version == 3;
            int bitrate = (v1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            int samples = v1 ? 1152 : 576;
            seconds += (double) samples / rate;
            p += samples / 8 * bitrate / rate + padding;
        }
        return seconds;
    }

    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytic")) {
            if (item.msg.equals(event)) return true;
        }
        return false;
    }
}
