// Stand-in for com.cokus.wavelibrary.utils.SoundFile (the cokus wave library was never published): reads a WAV file's
// 16-bit PCM samples.
package com.cokus.wavelibrary.utils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundFile {

    public interface ProgressListener {
        /**
         * @return false to stop reading
         */
        boolean reportProgress(double fractionComplete);
    }

    private int sampleRate;
    private int channels;
    /**
     * Interleaved samples of all channels.
     */
    private short[] samples;

    private SoundFile() {
    }

    /**
     * Only 16-bit PCM WAV files are read; anything else throws IOException.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(path)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) throw new IOException("not a WAV file: " + path);
            in.readInt();
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) throw new IOException("not a WAV file: " + path);
            int bits = 0;
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                int size = Integer.reverseBytes(in.readInt());
                if (chunk.equals("fmt ")) {
                    byte[] fmt = new byte[size + (size & 1)];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    int encoding = b.getShort(0);
                    soundFile.channels = b.getShort(2);
                    soundFile.sampleRate = b.getInt(4);
                    bits = b.getShort(14);
                    if (encoding != 1 || bits != 16) throw new IOException("not 16-bit PCM: " + path);
                } else if (chunk.equals("data")) {
                    if (bits == 0) throw new IOException("data before fmt chunk: " + path);
                    byte[] data = new byte[(int) Math.min(size & 0xffffffffL, in.available())];
                    in.readFully(data);
                    soundFile.samples = new short[data.length / 2];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(soundFile.samples);
                    // This stub calls the listener only once, after the whole data chunk is read,
                    // and ignores its return value. The library's SoundFile reports progress
                    // during decoding and stops when the listener returns false.
                    if (listener != null) listener.reportProgress(1.0);
                    return soundFile;
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
        } catch (EOFException e) {
            throw new IOException("no data chunk: " + path, e);
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public short[] getSamples() {
        return samples;
    }
}
