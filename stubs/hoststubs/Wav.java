/*
 * Reads the format, sample and INFO chunks of a 16-bit PCM WAV file into mono float samples and a
 * tag map, and writes mono 16-bit PCM files for tests.
 */
package hoststubs;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * A 16-bit PCM WAV file for the stand-ins of the native engine and of the media metadata reader:
 * its samples mixed down to mono (-1..1) and its RIFF INFO tags.
 */
final class Wav {
    final int sampleRate;
    final float[] samples;
    final Map<String, String> info = new HashMap<>();

    private Wav(int sampleRate, float[] samples) {
        this.sampleRate = sampleRate;
        this.samples = samples;
    }

    double durationMs() {
        return samples.length * 1000.0 / sampleRate;
    }

    /**
     * Null when the file cannot be read or is not 16-bit PCM WAV.
     */
    static Wav read(String path) {
        try {
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
            if (b.limit() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return null;
            int rate = 0, channels = 0, bits = 0, format = 0;
            Wav wav = null;
            Map<String, String> info = new HashMap<>();
            for (int p = 12; p + 8 <= b.limit(); ) {
                int id = b.getInt(p), size = b.getInt(p + 4), body = p + 8;
                if (size < 0 || body + size > b.limit()) size = b.limit() - body;
                if (id == 0x20746d66) {
                    format = b.getShort(body);
                    channels = b.getShort(body + 2);
                    rate = b.getInt(body + 4);
                    bits = b.getShort(body + 14);
                } else if (id == 0x61746164 && format == 1 && bits == 16 && channels > 0) {
                    int frames = size / (2 * channels);
                    float[] mono = new float[frames];
                    for (int f = 0; f < frames; f++) {
                        float sum = 0;
                        for (int c = 0; c < channels; c++) sum += b.getShort(body + 2 * (f * channels + c)) / 32768f;
                        mono[f] = sum / channels;
                    }
                    wav = new Wav(rate, mono);
                } else if (id == 0x5453494c && size >= 4 && b.getInt(body) == 0x4f464e49) {
                    for (int q = body + 4; q + 8 <= body + size; ) {
                        byte[] tag = new byte[4];
                        b.position(q);
                        b.get(tag);
                        int len = b.getInt(q + 4);
                        byte[] text = new byte[Math.max(0, Math.min(len, body + size - q - 8))];
                        b.position(q + 8);
                        b.get(text);
                        info.put(new String(tag, "US-ASCII"), new String(text, "UTF-8").replace("\0", ""));
                        q += 8 + len + (len & 1);
                    }
                }
                p = body + size + (size & 1);
            }
            if (wav != null) wav.info.putAll(info);
            return wav;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes mono 16-bit PCM.
     */
    static void write(String path, int sampleRate, float[] samples) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(0x46464952).putInt(36 + samples.length * 2).putInt(0x45564157);
        data.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        data.putInt(0x61746164).putInt(samples.length * 2);
        for (float s : samples) data.putShort((short) Math.round(Math.max(-1f, Math.min(1f, s)) * 32767));
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data.array());
        }
    }
}
