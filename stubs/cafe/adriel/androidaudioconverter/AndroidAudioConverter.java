// Stand-in for cafe.adriel.androidaudioconverter.AndroidAudioConverter (not served by any registry; the original runs FFmpeg
// binaries): encodes a WAV file to MP3 with the jump3r LAME port on a background thread.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import de.sciss.jump3r.lowlevel.LameEncoder;

public class AndroidAudioConverter {

    private static boolean loaded;

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    /**
     * The encoder is plain Java, so loading always succeeds.
     */
    public static void load(Context context, ILoadCallback callback) {
        // The context is ignored here, whereas the library uses it to load its FFmpeg binaries and
        // can report onFailure when that load fails.
        loaded = true;
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Writes the converted file next to the original, with the format's extension, and reports
     * on the main thread.
     */
    public void convert() {
        if (!loaded) {
            callback.onFailure(new Exception("Library not loaded"));
            return;
        }
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new IOException("File not exists"));
            return;
        }
        String path = audioFile.getPath();
        int dot = path.lastIndexOf('.');
        File converted = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + "." + format.getFormat());
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                encodeMp3(audioFile, converted);
                main.post(() -> callback.onSuccess(converted));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    /**
     * Input is read through javax.sound, so only audio files it can parse are accepted, unlike the
     * library, which hands any input to FFmpeg; the output is always MP3.
     */
    private static void encodeMp3(File wav, File mp3) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3))) {
            LameEncoder encoder = new LameEncoder(in.getFormat(), LameEncoder.BITRATE_AUTO,
                    LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
            try {
                byte[] pcm = new byte[encoder.getPCMBufferSize()];
                byte[] buffer = new byte[encoder.getMP3BufferSize()];
                int n;
                while ((n = readFully(in, pcm)) > 0) {
                    out.write(buffer, 0, encoder.encodeBuffer(pcm, 0, n, buffer));
                }
                out.write(buffer, 0, encoder.encodeFinish(buffer));
            } finally {
                encoder.close();
            }
        }
    }

    private static int readFully(AudioInputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
            total += n;
        }
        return total;
    }
}
