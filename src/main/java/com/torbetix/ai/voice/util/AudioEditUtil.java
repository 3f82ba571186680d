/*
 * Edits Audio objects in memory and saves the results. cutAudio trims its argument in place, while
 * mixAudio and insertAudio fill a separate target Audio that is written to the target's own path.
 * Times in seconds become frame indices by rounding seconds × sample rate, then sample indices by
 * multiplying by the channel count, so an edit never splits a frame. Before two audios are
 * combined, convert brings the second one to the first one's rate and channel layout.
 */
package com.torbetix.ai.voice.util;

import com.torbetix.ai.util.LogUtils;
import com.torbetix.ai.voice.bean.Audio;

import java.io.IOException;
import java.util.Arrays;

/**
 * Cut, mix and insert on 16-bit PCM audio. Each writes its result as a WAV file to the path of
 * the audio it fills; a write failure is only logged.
 */
public class AudioEditUtil {

    /**
     * Keeps only the span from startSec to endSec (clipped to the audio) and writes it back to the
     * audio's own path.
     */
    public static void cutAudio(Audio audio, float startSec, float endSec) {
        int channels = audio.getChannels();
        int frames = audio.getSamples().length / channels;
        // For example, 1.5 s of 44100 Hz stereo is frame 66150, which is sample 132300.
        int from = clamp(Math.round(startSec * audio.getSampleRate()), 0, frames);
        // The end is clamped to at least from, so an end before the start gives empty audio rather
        // than an exception.
        int to = clamp(Math.round(endSec * audio.getSampleRate()), from, frames);
        audio.setSamples(Arrays.copyOfRange(audio.getSamples(), from * channels, to * channels));
        write(audio);
    }

    /**
     * target = audio1 × volume1 + audio2 × volume2, audio2 starting startSec into audio1; sums
     * beyond 16 bit are clipped. The result has audio1's rate and channels (audio2 is converted)
     * and lasts until the later of the two ends.
     */
    public static void mixAudio(Audio audio1, Audio audio2, Audio target, float startSec,
                                float volume1, float volume2) {
        int channels = audio1.getChannels();
        short[] s1 = audio1.getSamples();
        // convert may return audio2's own array; it is only read here.
        short[] s2 = convert(audio2, audio1.getSampleRate(), channels);
        // A negative start is treated as 0; for example, 0.5 s of 44100 Hz stereo gives an offset
        // of 44100 samples.
        int offset = Math.max(0, Math.round(startSec * audio1.getSampleRate())) * channels;
        // For example, with 100 samples in s1, an offset of 80 and 50 samples in s2, the result
        // has 130 samples.
        short[] out = new short[Math.max(s1.length, offset + s2.length)];
        for (int i = 0; i < out.length; i++) {
            float sum = 0;
            if (i < s1.length) {
                sum += s1[i] * volume1;
            }
            int j = i - offset;
            if (j >= 0 && j < s2.length) {
                sum += s2[j] * volume2;
            }
            // For example, 30000 + 10000 at full volume gives 40000, which is clipped to 32767.
            out[i] = (short) clamp(Math.round(sum), Short.MIN_VALUE, Short.MAX_VALUE);
        }
        target.setSampleRate(audio1.getSampleRate());
        target.setChannels(channels);
        target.setSamples(out);
        write(target);
    }

    /**
     * target = audio1 up to timeSec, then all of audio2, then the rest of audio1. A time past the
     * end appends audio2. The result has audio1's rate and channels (audio2 is converted).
     */
    public static void insertAudio(Audio audio1, Audio audio2, Audio target, float timeSec) {
        int channels = audio1.getChannels();
        short[] s1 = audio1.getSamples();
        short[] s2 = convert(audio2, audio1.getSampleRate(), channels);
        // Clamped to whole frames within audio1, so a time past the end makes at equal s1.length,
        // and the last copy then moves nothing.
        int at = clamp(Math.round(timeSec * audio1.getSampleRate()), 0, s1.length / channels) * channels;
        short[] out = new short[s1.length + s2.length];
        System.arraycopy(s1, 0, out, 0, at);
        System.arraycopy(s2, 0, out, at, s2.length);
        // The rest of audio1 moves right by the length of audio2.
        System.arraycopy(s1, at, out, at + s2.length, s1.length - at);
        target.setSampleRate(audio1.getSampleRate());
        target.setChannels(channels);
        target.setSamples(out);
        write(target);
    }

    /**
     * The audio's samples at another rate and channel count: a mono source is copied to every
     * channel, a mono result is the average of the source channels, otherwise channel c takes
     * source channel c (modulo the source's count); the rate changes by linear interpolation.
     */
    private static short[] convert(Audio audio, int sampleRate, int channels) {
        int srcChannels = audio.getChannels();
        int srcRate = audio.getSampleRate();
        short[] src = audio.getSamples();
        // Nothing is copied: the source's own array is returned.
        if (srcChannels == channels && srcRate == sampleRate) {
            return src;
        }
        int srcFrames = src.length / srcChannels;
        short[] mapped;
        if (srcChannels == channels) {
            mapped = src;
        } else {
            mapped = new short[srcFrames * channels];
            for (int f = 0; f < srcFrames; f++) {
                if (channels == 1) {
                    int sum = 0;
                    for (int c = 0; c < srcChannels; c++) {
                        sum += src[f * srcChannels + c];
                    }
                    // Integer division rounds toward zero; for example, (3 + -4) / 2 gives 0.
                    mapped[f] = (short) (sum / srcChannels);
                } else {
                    for (int c = 0; c < channels; c++) {
                        // For example, a 3-channel source turned into stereo takes its channels 0
                        // and 1 and drops channel 2.
                        mapped[f * channels + c] = src[f * srcChannels + c % srcChannels];
                    }
                }
            }
        }
        // With no source frames, f1 below would be -1, so returning early avoids the
        // interpolation.
        if (srcRate == sampleRate || srcFrames == 0) {
            return mapped;
        }
        // Multiplied as long to avoid int overflow; for example, 44100 frames going from 44100 Hz
        // to 22050 Hz give 22050 frames.
        int frames = (int) ((long) srcFrames * sampleRate / srcRate);
        short[] out = new short[frames * channels];
        for (int f = 0; f < frames; f++) {
            // The position in source frames; for example, going from 22050 Hz to 44100 Hz, f = 3
            // gives 1.5, halfway between frames 1 and 2.
            double pos = (double) f * srcRate / sampleRate;
            int f0 = (int) pos;
            // At the last source frame, f1 repeats it instead of reading past the end.
            int f1 = Math.min(f0 + 1, srcFrames - 1);
            double frac = pos - f0;
            for (int c = 0; c < channels; c++) {
                double v = mapped[f0 * channels + c] * (1 - frac) + mapped[f1 * channels + c] * frac;
                out[f * channels + c] = (short) Math.round(v);
            }
        }
        return out;
    }

    /**
     * Catches IOException after logging it, so the edit methods return normally even when nothing
     * was saved.
     */
    private static void write(Audio audio) {
        try {
            audio.writeToFile();
        } catch (IOException e) {
            LogUtils.logError("写入音频失败：" + audio.getPath(), e);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
