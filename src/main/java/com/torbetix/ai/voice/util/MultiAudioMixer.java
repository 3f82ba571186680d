/*
 * Mixes several equally long 16-bit PCM buffers sample by sample into one buffer. Each mixer
 * checks the input, decodes every buffer from little-endian byte pairs into shorts, combines the
 * shorts at each index, and encodes the result back into the first input array, which it returns.
 * The two factory methods return only the summing mixer; the averaging and weighted mixers are
 * built the same way and differ only in how they combine each sample.
 */
package com.torbetix.ai.voice.util;

import android.util.Log;

/**
 * 多路音频混合
 */
public abstract class MultiAudioMixer {

    /**
     * 混合几路音频，每路音频是一个byte数组；
     * 混合时按相同顺序混合
     */
    public abstract byte[] mix(byte[][] audioList);

    public void setOnAudioMixListener(OnAudioMixListener listener) {

    }

    /**
     * Each call returns a new summing mixer; the mixers shown keep no state between calls to mix.
     */
    public static MultiAudioMixer createAddMixer() {
        return new AddAudioMixer();
    }

    // 创建默认的音频混合器
    public static MultiAudioMixer createDefault() {
        // The default mixer is the summing one.
        return createAddMixer();
    }

    //=======================addAudioMixer=================================
    /**
     * 用于对多个音频数据进行相加
     * 缺点：会爆音
     */
    private static class AddAudioMixer extends MultiAudioMixer {

        @Override
        public byte[] mix(byte[][] audioList) {

            // Null or empty input gives null rather than an empty buffer.
            if (audioList == null || audioList.length == 0) {
                return null;
            }
            if (audioList.length == 1) {
                // One input is returned as it is, with no decoding or copying.
                return audioList[0];
            }

            // 检查音频数据是否全为长度相同的PCM数据
            byte[] temp = audioList[0];
            for (int i = 0; i < audioList.length; i++) {
                // Any input whose byte length differs from the first stops the mix; the loop
                // starts at index 0, so the first array is compared with itself.
                if (audioList[i].length != temp.length) {
                    Log.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }

            // 将每段音频数据转换为16bit采样数据
            short[][] sSource = new short[audioList.length][temp.length / 2];
            for (int j = 0; j < audioList.length; j++) {
                for (int i = 0; i < audioList[0].length / 2; i++) {
                    int k = i * 2;
                    // The low byte comes first: bytes 0x34, 0x12 decode to 0x1234. With an odd
                    // byte length, the last byte is not read and stays as it is in the output.
                    sSource[j][i] = (short) ((audioList[j][k] & 0xff) | (audioList[j][k + 1] & 0xff) << 8);
                }
            }

            // 对数据进行相加运算
            short sMixed[] = new short[temp.length / 2];
            for (int i = 0; i < sMixed.length; i++) {
                int mixed = 0;
                for (int j = 0; j < sSource.length; j++) {
                    // The sum is held in an int, so adding the inputs cannot overflow before the
                    // cast below narrows it to 16 bits.
                    mixed += sSource[j][i];
                }
                sMixed[i] = (short) mixed;
            }

            // 重新转换为byte[]
            for (int i = 0; i < sMixed.length; i++) {
                int k = i * 2;
                // The result is written back into audioList[0], so the caller's first buffer is
                // overwritten and is also the returned array.
                temp[k] = (byte) (sMixed[i] & 0xFF);
                temp[k + 1] = (byte) ((sMixed[i] & 0xFF00) >> 8);
            }

            return temp;
        }
    }

    /**
     * 用于对多个音频数据取平均去混合；
     * 优点：不会爆音；
     * 缺点：声音小
     */
    private static class AverageAudioMixer extends MultiAudioMixer {

        @Override
        public byte[] mix(byte[][] audioList) {

            if (audioList == null || audioList.length == 0) {
                return null;
            }
            if (audioList.length == 1) {
                return audioList[0];
            }

            // 检查音频数据是否全为长度相同的PCM数据
            byte[] temp = audioList[0];
            for (int i = 0; i < audioList.length; i++) {
                if (audioList[i].length != temp.length) {
                    Log.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }

            // 将每段音频数据转换为16bit采样数据
            short[][] sSource = new short[audioList.length][temp.length / 2];
            for (int j = 0; j < audioList.length; j++) {
                for (int i = 0; i < audioList[0].length / 2; i++) {
                    int k = i * 2;
                    sSource[j][i] = (short) ((audioList[j][k] & 0xff) | (audioList[j][k + 1] & 0xff) << 8);
                }
            }

            // 对数据进行相加运算
            short sMixed[] = new short[temp.length / 2];
            for (int i = 0; i < sMixed.length; i++) {
                int mixed = 0;
                for (int j = 0; j < sSource.length; j++) {
                    mixed += sSource[j][i];
                }
                // Integer division truncates toward zero: samples 3 and -8 sum to -5, and -5 / 2
                // gives -2.
                mixed /= audioList.length;
                sMixed[i] = (short) mixed;
            }

            // 重新转换为byte[]
            for (int i = 0; i < sMixed.length; i++) {
                int k = i * 2;
                temp[k] = (byte) (sMixed[i] & 0xFF);
                temp[k + 1] = (byte) ((sMixed[i] & 0xFF00) >> 8);
            }

            return temp;
        }
    }

    /**
     * 采用加权算法进行混合
     */
    private static class WeightAudioMixer extends MultiAudioMixer {
        /**
         * There must be one weight per input, in the same order as audioList; otherwise mix
         * returns null.
         */
        private float weights[];    // 各路声音的混合权重；混合时按音频列表中的顺序进行加权混合

        @Override
        public byte[] mix(byte[][] audioList) {
            // Weights are checked before the one-input shortcut, so even a single buffer needs a
            // matching one-element weights array.
            if (audioList == null || audioList.length == 0 || weights == null || weights.length != audioList.length) {
                return null;
            }
            if (audioList.length == 1) {
                return audioList[0];
            }

            // 检查音频数据是否全为长度相同的PCM数据
            byte[] temp = audioList[0];
            for (int i = 0; i < audioList.length; i++) {
                if (audioList[i].length != temp.length) {
                    Log.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }

            // 将每段音频数据转换为16bit采样数据
            short[][] sSource = new short[audioList.length][temp.length / 2];
            for (int j = 0; j < audioList.length; j++) {
                for (int i = 0; i < audioList[0].length / 2; i++) {
                    int k = i * 2;
                    sSource[j][i] = (short) ((audioList[j][k] & 0xff) | (audioList[j][k + 1] & 0xff) << 8);
                }
            }

            // 对数据进行相加运算
            short sMixed[] = new short[temp.length / 2];
            for (int i = 0; i < sMixed.length; i++) {
                int mixed = 0;
                for (int j = 0; j < sSource.length; j++) {
                    // The compound assignment converts to int after every addition, so fractions
                    // drop at each step: with samples 100 and 101 and weights 0.5, mixed goes 0 to
                    // 50, then (int)(50 + 50.5) = 100.
                    mixed += sSource[j][i] * weights[j];
                }
                sMixed[i] = (short) mixed;
            }

            // 重新转换为byte[]
            for (int i = 0; i < sMixed.length; i++) {
                int k = i * 2;
                temp[k] = (byte) (sMixed[i] & 0xFF);
                temp[k + 1] = (byte) ((sMixed[i] & 0xFF00) >> 8);
            }

            return temp;
        }
    }

    public interface OnAudioMixListener {

    }
}
