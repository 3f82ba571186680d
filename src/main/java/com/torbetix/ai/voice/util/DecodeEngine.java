/*
 * Turns an input audio file into a WAV file at a destination path, choosing the route by reading
 * the first 12 bytes. RIFF/WAVE input goes through Audio, which reads the file and writes it
 * again. Any other input goes through jump3r's command-line entry point. The caller's
 * DecodeOperateInterface always gets onStart first and onFinished last. onProgress(100) comes
 * between them only when the output was written without an exception.
 */
package com.torbetix.ai.voice.util;

import com.torbetix.ai.util.LogUtils;
import com.torbetix.ai.voice.bean.Audio;
import com.torbetix.ai.voice.callback.DecodeOperateInterface;

import de.sciss.jump3r.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an audio file to a 16-bit PCM WAV file: WAV input is rewritten as plain 16-bit PCM,
 * anything else is decoded as MP3 with jump3r (LAME's decoder).
 */
public class DecodeEngine {

    private static DecodeEngine instance;

    public static DecodeEngine getInstance() {
        if (instance == null) {
            synchronized (DecodeEngine.class) {
                if (instance == null) {
                    instance = new DecodeEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the calling thread and returns when done. On failure the error is logged and no
     * file is left at dstWav; the callback still gets onFinished.
     */
    public void decode(String src, String dstWav, DecodeOperateInterface callback) {
        callback.onStart();
        try {
            // A missing or unreadable src makes isWav throw. That ends in the same failure path as
            // a decoding error.
            if (isWav(src)) {
                Audio audio = Audio.createFromFile(new File(src));
                audio.setPath(dstWav);
                audio.writeToFile();
            } else {
                // --decode makes LAME write a 16-bit WAV file; --silent keeps it off stdout.
                int result = new Main().run(new String[]{"--silent", "--decode", src, dstWav});
                // A non-zero exit status is turned into an exception, so both routes share one
                // failure path.
                if (result != 0) {
                    throw new IOException("mp3 decoder returned " + result);
                }
            }
            // Only one progress step is ever reported, after the whole file is written.
            callback.onProgress(100);
        } catch (Exception e) {
            LogUtils.logError("解码失败：" + src, e);
            // Removes any partly written output. delete just returns false when nothing is there.
            new File(dstWav).delete();
        }
        // This is outside the try, so it runs after both success and failure. Only the presence of
        // dstWav tells the two apart.
        callback.onFinished();
    }

    /**
     * By content, not by name: a RIFF/WAVE header.
     */
    private boolean isWav(String path) throws IOException {
        byte[] header = new byte[12];
        int n = 0;
        try (InputStream in = new FileInputStream(path)) {
            int len;
            // read may return fewer bytes than asked for, so it loops until 12 bytes are in or the
            // stream ends.
            while (n < header.length && (len = in.read(header, n, header.length - n)) != -1) {
                n += len;
            }
        }
        // A file shorter than 12 bytes does not count as WAV and takes the MP3 route. Bytes 4 to 7
        // hold the chunk size and are not checked.
        return n == header.length
                && new String(header, 0, 4, "US-ASCII").equals("RIFF")
                && new String(header, 8, 4, "US-ASCII").equals("WAVE");
    }
}
