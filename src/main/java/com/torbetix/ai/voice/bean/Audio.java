/*
 * Holds interleaved 16-bit samples together with their rate, channel count and file path, and
 * converts between them and WAV files. createFromFile walks the RIFF chunks, takes the format from
 * the fmt chunk and decodes the data chunk into shorts with readSamples. writeToFile always writes
 * a 16-bit PCM file with a 44-byte header to path. The fmt chunk must come before the data chunk,
 * because the format is checked when the data chunk is reached. The little-endian helpers read and
 * write WAV's byte order on top of Java's big-endian streams.
 */
package com.torbetix.ai.voice.bean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A WAV file and its samples in memory, as 16-bit PCM. The samples are interleaved frame by
 * frame (left, right, left, right … for stereo).
 */
public class Audio {

    private String path;
    private int sampleRate;
    private int channels;
    /**
     * An empty array rather than null, so a new Audio writes a WAV file with no samples.
     */
    private short[] samples = new short[0];

    public Audio() {
    }

    /**
     * Reads a PCM WAV file (8, 16, 24 or 32 bit integer, or 32 bit float), converting the samples
     * to 16 bit. The path of the result is the file's path.
     *
     * @throws IOException when the file is not such a WAV file
     */
    public static Audio createFromFile(File file) throws Exception {
        Audio audio = new Audio();
        audio.setPath(file.getAbsolutePath());
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a RIFF file: " + file);
            }
            // The RIFF size is read but not used; the data chunk size and the file length decide
            // how much is read.
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a WAVE file: " + file);
            }
            // position counts the bytes read so far, 12 after "RIFF", its size and "WAVE", so the
            // room left for the data chunk can be worked out.
            long position = 12;
            int format = 0;
            int bits = 0;
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                // Masked to an unsigned value, so a size above 2 GB does not turn negative.
                long size = readIntLE(in) & 0xFFFFFFFFL;
                position += 8;
                if (chunk.equals("fmt ")) {
                    format = readShortLE(in);
                    audio.channels = readShortLE(in);
                    audio.sampleRate = readIntLE(in);
                    readIntLE(in); // byte rate
                    readShortLE(in); // block align
                    bits = readShortLE(in);
                    // The 26 bytes are the 16 basic fields plus 2, 2, 4 and 2 bytes of extension
                    // fields, so a chunk this size holds them all.
                    if (format == 0xFFFE && size >= 26) {
                        // WAVE_FORMAT_EXTENSIBLE: the real format is the first two bytes of the
                        // sub-format GUID.
                        readShortLE(in); // extension size
                        readShortLE(in); // valid bits
                        readIntLE(in); // channel mask
                        format = readShortLE(in);
                        // Skips the rest of the GUID and anything after it; for example, a 40-byte
                        // chunk skips 14 more bytes.
                        skipFully(in, size - 26);
                    } else {
                        // For example, an 18-byte chunk that ends in an extension size field skips
                        // those 2 bytes.
                        skipFully(in, size - 16);
                    }
                } else if (chunk.equals("data")) {
                    // Format 1 is integer PCM and 3 is IEEE float; the check runs only now, so a
                    // data chunk before any fmt chunk fails here with channels at 0.
                    if (audio.channels <= 0 || (format != 1 && format != 3)
                            || (format == 3 && bits != 32)
                            || (format == 1 && bits != 8 && bits != 16 && bits != 24 && bits != 32)) {
                        throw new IOException("unsupported WAV format " + format + "/" + bits + " bit: " + file);
                    }
                    // Recorders that stop without fixing the header leave 0 (or too much) here:
                    // the data then runs to the end of the file.
                    long remaining = file.length() - position;
                    if (size == 0 || size > remaining) {
                        size = remaining;
                    }
                    audio.samples = readSamples(in, (int) size, format, bits, audio.channels);
                    return audio;
                } else {
                    // Any other chunk, such as LIST, is skipped whole.
                    skipFully(in, size);
                }
                // Chunks are padded to an even size.
                if ((size & 1) == 1) {
                    skipFully(in, 1);
                    size++;
                }
                // Keeps position equal to the bytes read, including the pad byte.
                position += size;
            }
        } catch (EOFException e) {
            // Reaching the end of the file before a data chunk, including in a cut-off header,
            // surfaces as EOFException from readFully or skipFully.
            throw new IOException("no data chunk: " + file, e);
        }
    }

    /**
     * Writes the samples to getPath() as a 16-bit PCM WAV file, replacing any file there.
     */
    public void writeToFile() throws IOException {
        // Each sample takes two bytes.
        int dataSize = samples.length * 2;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write("RIFF".getBytes("US-ASCII"));
            // The RIFF size is the file length minus 8: 4 bytes for "WAVE", 24 for the fmt chunk
            // and 8 for the data header, plus the data; for example, 1000 samples give 2036.
            writeIntLE(out, 36 + dataSize);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeIntLE(out, 16);
            writeShortLE(out, 1);
            writeShortLE(out, channels);
            writeIntLE(out, sampleRate);
            // The byte rate; for example, 44100 Hz stereo gives 44100 × 2 × 2 = 176400.
            writeIntLE(out, sampleRate * channels * 2);
            writeShortLE(out, channels * 2);
            writeShortLE(out, 16);
            out.write("data".getBytes("US-ASCII"));
            writeIntLE(out, dataSize);
            byte[] buffer = new byte[8192];
            int n = 0;
            for (short sample : samples) {
                // The low byte is written first, and the cast keeps its low 8 bits; for example,
                // 0x1234 writes 0x34 and then 0x12.
                buffer[n++] = (byte) sample;
                buffer[n++] = (byte) (sample >> 8);
                // The buffer length is even, so a sample is never split across two writes.
                if (n == buffer.length) {
                    out.write(buffer, 0, n);
                    n = 0;
                }
            }
            // Writes the last, partly filled buffer; if it is empty, nothing is written.
            out.write(buffer, 0, n);
        }
    }

    public int getChannels() {
        return channels;
    }

    public String getPath() {
        return path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public short[] getSamples() {
        return samples;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSamples(short[] samples) {
        this.samples = samples;
    }

    private static short[] readSamples(DataInputStream in, int size, int format, int bits, int channels)
            throws IOException {
        // Between 1 and 4 bytes, for the bit depths createFromFile accepts.
        int bytesPerSample = bits / 8;
        // Whole frames only.
        int count = size / bytesPerSample / channels * channels;
        // Only whole frames are read; any bytes left over stay in the stream, which is closed
        // right after.
        byte[] data = new byte[count * bytesPerSample];
        in.readFully(data);
        short[] samples = new short[count];
        for (int i = 0, p = 0; i < count; i++, p += bytesPerSample) {
            if (format == 3) {
                // Four bytes joined little-endian; the top byte needs no mask, because shifting it
                // by 24 pushes out its sign bits.
                int raw = (data[p] & 0xFF) | (data[p + 1] & 0xFF) << 8 | (data[p + 2] & 0xFF) << 16 | data[p + 3] << 24;
                // Float samples in the range -1 to 1 are scaled to the short range, and values
                // outside it are clamped; for example, 1.5 gives 32767.
                float f = Float.intBitsToFloat(raw) * 32767f;
                samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(f)));
            } else if (bits == 8) {
                // 8-bit WAV is unsigned, centred on 128.
                samples[i] = (short) (((data[p] & 0xFF) - 128) << 8);
            } else {
                // The two most significant bytes are the last two of the sample.
                samples[i] = (short) ((data[p + bytesPerSample - 2] & 0xFF) | data[p + bytesPerSample - 1] << 8);
            }
        }
        return samples;
    }

    /**
     * skip can move fewer bytes than asked, or none, without being at the end, so reading one byte
     * tells a stall apart from the end of the file; the end becomes EOFException.
     */
    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    /**
     * DataInputStream reads big-endian, so reversing the bytes gives WAV's little-endian value.
     */
    private static int readIntLE(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        // Masked to an unsigned value from 0 to 65535, so format tags such as 0xFFFE compare
        // correctly.
        return Short.reverseBytes(in.readShort()) & 0xFFFF;
    }

    private static void writeIntLE(OutputStream out, int v) throws IOException {
        // OutputStream.write keeps only the low 8 bits of its argument, so the shifts emit the
        // bytes lowest first.
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShortLE(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }
}
