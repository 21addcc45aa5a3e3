/*
 * Takes the PCM bytes of the input file and encodes them in chunks with jump3r's LameEncoder,
 * using the settings stored by init. Each encoded buffer and the final flush are written to the
 * MP3 path.
 */
package jaygoo.library.converter;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the native LAME wrapper of the same name: the encoding is handed to jump3r, a Java
 * port of LAME. The input is 16-bit PCM after a WAV header, at the rate and channel count given to
 * init.
 */
public class Mp3Converter {
    private static int inSampleRate = 44100;
    private static int channels = 2;
    private static int mode;
    private static int bitRate = 128;
    private static int quality = 5;

    public static void init(int inSampleRate, int channel, int mode, int outSampleRate, int outBitRate, int quality) {
        Mp3Converter.inSampleRate = inSampleRate;
        Mp3Converter.channels = channel;
        Mp3Converter.mode = mode;
        Mp3Converter.bitRate = outBitRate;
        Mp3Converter.quality = quality;
    }

    public static void convertMp3(String inputPath, String mp3Path) {
        try {
            byte[] pcm = readPcm(inputPath);
            AudioFormat source = new AudioFormat(inSampleRate, 16, channels, true, false);
            int channelMode = channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : mode;
            LameEncoder encoder = new LameEncoder(source, bitRate, channelMode, quality, false);
            byte[] buffer = new byte[encoder.getMP3BufferSize()];
            int chunk = encoder.getPCMBufferSize();
            try (OutputStream out = new FileOutputStream(mp3Path)) {
                for (int offset = 0; offset < pcm.length; offset += chunk) {
                    int length = Math.min(chunk, pcm.length - offset);
                    out.write(buffer, 0, encoder.encodeBuffer(pcm, offset, length, buffer));
                }
                out.write(buffer, 0, encoder.encodeFinish(buffer));
            } finally {
                encoder.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot convert " + inputPath, e);
        }
    }

    /**
     * The bytes of the "data" chunk; a file without RIFF chunks is taken as raw PCM.
     */
    private static byte[] readPcm(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] all = new byte[(int) file.length()];
            file.readFully(all);
            ByteBuffer bytes = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
            if (all.length < 12 || bytes.getInt(0) != 0x46464952) return all;
            int position = 12;
            while (position + 8 <= all.length) {
                int size = bytes.getInt(position + 4);
                if (bytes.getInt(position) == 0x61746164) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    data.write(all, position + 8, Math.min(size, all.length - position - 8));
                    return data.toByteArray();
                }
                position += 8 + size + (size & 1);
            }
            return new byte[0];
        }
    }
}
