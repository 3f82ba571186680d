// Stand-in for com.cokus.wavelibrary.draw.WaveCanvas (the cokus wave library was never published): records from an
// AudioRecord into a WAV file and draws the live wave on a SurfaceView.
package com.cokus.wavelibrary.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.cokus.wavelibrary.view.WaveSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class WaveCanvas {

    /**
     * True from start until stop.
     */
    public volatile boolean isRecording;

    /**
     * Y of the wave's centre line on the surface; half the surface height when 0.
     */
    public int baseLine;

    private AudioRecord audioRecord;
    private Thread thread;
    private final Paint paint = new Paint();
    /**
     * Peak (0..1) of each buffer read so far, the newest last.
     */
    private final List<Float> peaks = new ArrayList<>();

    public WaveCanvas() {
        paint.setColor(Color.WHITE);
    }

    /**
     * Records 16-bit PCM into path + audioName + ".wav" until stop() is called, then sends
     * callback a message (what 1) on the main thread once the file is complete.
     */
    public void start(AudioRecord audioRecord, int bufferSize, SurfaceView sfv, String audioName, String path, Handler.Callback callback) {
        this.audioRecord = audioRecord;
        File wav = new File(path + audioName + ".wav");
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        isRecording = true;
        audioRecord.startRecording();
        thread = new Thread(() -> {
            try {
                record(bufferSize, sfv, wav);
            } catch (IOException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        });
        thread.start();
    }

    /**
     * Returns once the WAV file is complete.
     */
    public void stop() {
        isRecording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
    }

    private void record(int bufferSize, SurfaceView sfv, File wav) throws IOException {
        wav.getParentFile().mkdirs();
        int channels = audioRecord.getChannelCount();
        int sampleRate = audioRecord.getSampleRate();
        short[] buffer = new short[bufferSize / 2];
        ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            out.setLength(0);
            out.write(header(sampleRate, channels, 0));
            long dataLength = 0;
            while (isRecording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) continue;
                bytes.clear();
                int max = 0;
                for (int i = 0; i < n; i++) {
                    bytes.putShort(buffer[i]);
                    max = Math.max(max, Math.abs(buffer[i]));
                }
                out.write(bytes.array(), 0, n * 2);
                dataLength += n * 2;
                peaks.add(max / 32768f);
                draw(sfv);
            }
            out.seek(0);
            out.write(header(sampleRate, channels, dataLength));
        }
    }

    private static byte[] header(int sampleRate, int channels, long dataLength) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataLength);
        return b.array();
    }

    /**
     * Peaks 2 px apart from the line offset on, the newest last; once the width is full the wave
     * scrolls left.
     */
    private void draw(SurfaceView sfv) {
        Canvas canvas = sfv.getHolder().lockCanvas();
        if (canvas == null) return;
        int lineOff = sfv instanceof WaveSurfaceView ? ((WaveSurfaceView) sfv).getLine_off() : 0;
        float centreY = baseLine > 0 ? baseLine : canvas.getHeight() / 2f;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawLine(lineOff, centreY, canvas.getWidth(), centreY, paint);
        int count = Math.min(peaks.size(), Math.max(0, (canvas.getWidth() - lineOff) / 2));
        for (int i = 0; i < count; i++) {
            float x = lineOff + 2 * i;
            float half = peaks.get(peaks.size() - count + i) * centreY;
            canvas.drawLine(x, centreY - half, x, centreY + half, paint);
        }
        sfv.getHolder().unlockCanvasAndPost(canvas);
    }
}
