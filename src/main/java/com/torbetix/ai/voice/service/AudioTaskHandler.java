/*
 * Runs the audio edit named by an Intent's action: cutting one file, mixing two, or inserting one
 * into another at a time point. Each edit decodes its inputs to WAV files in the app audio
 * directory through decodeAudio and checks that the decoded files exist. It then loads them as
 * Audio objects, hands them to AudioEditUtil and announces the output path, by broadcast for cut
 * and mix and by an EventBus AudioMsg for insert. Everything runs on the calling thread, and the
 * existence checks assume the decode call has written its file by the time it returns.
 */
package com.torbetix.ai.voice.service;

import android.content.Intent;
import android.os.Build;

import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.voice.bean.Audio;
import com.torbetix.ai.voice.bean.AudioMsg;
import com.torbetix.ai.voice.callback.DecodeOperateInterface;
import com.torbetix.ai.voice.util.AudioEditUtil;
import com.torbetix.ai.voice.util.Constant;
import com.torbetix.ai.voice.util.DecodeEngine;
import com.torbetix.ai.util.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AudioTaskHandler {

    /**
     * Returns null when the file is missing, when the SDK is below Jelly Bean, or when
     * Audio.createFromFile throws; callers then skip the edit.
     */
    private Audio loadAudio(String filePath) {

        if (!FileUtils.fileExists(filePath)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                return Audio.createFromFile(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void mixAudio(String audioPath1, String audioPath2, float volume1,
                          float volume2) {
        // 解码音频路径
        String audio1FileName = new File(audioPath1).getName();
        // "/x/song.mp3" becomes "song_b_decode.wav". The "_b" keeps these names apart from
        // insertAudio's "song_decode.wav". The name must contain a dot, since substring(0, -1)
        // throws.
        audio1FileName = audio1FileName
                .substring(0, audio1FileName.lastIndexOf('.')) + "_b"
                + Constant.DECODE_SUFFIX;
        String audio2FileName = new File(audioPath2).getName();
        audio2FileName = audio2FileName
                .substring(0, audio2FileName.lastIndexOf('.')) + "_b"
                + Constant.DECODE_SUFFIX;
        String audio1Wav = FileUtils.getAudioDir() + File.separator
                + audio1FileName;
        String audio2Wav = FileUtils.getAudioDir() + File.separator
                + audio2FileName;
        // 解码音频文件
        decodeAudio(audioPath1, audio1Wav);
        decodeAudio(audioPath2, audio2Wav);

        if (!FileUtils.fileExists(audio1Wav)) {
            UIUtils.showShortToast("解码失败" + audio1Wav);
            return;
        }
        if (!FileUtils.fileExists(audio2Wav)) {
            UIUtils.showShortToast("解码失败" + audio2Wav);
            return;
        }

        // 解码成功，加载
        Audio audio1 = loadAudio(audio1Wav);
        Audio audio2 = loadAudio(audio2Wav);
        Audio targetAudio = new Audio();
        // Output goes to "out.wav" beside the decoded files, so each mix overwrites the previous
        // result.
        String mixAudioPath = new File(new File(audio1Wav).getParentFile(),
                "out.wav").getAbsolutePath();
        targetAudio.setPath(mixAudioPath);

        // If either file fails to load, no mixing happens, yet the broadcast below is still sent
        // with the target path.
        if (audio1 != null && audio2 != null) {
            AudioEditUtil.mixAudio(audio1, audio2, targetAudio,
                    0f, volume1, volume2);
        }

        BroadcastManager.getInstance(UIUtils.getAppContext()).sendBroadcast("mix_success",
                targetAudio.getPath());
    }

    /**
     * Decodes to the fixed name "tspy_cut.wav", so each call replaces the previous cut's file; the
     * broadcast reports that decoded path.
     */
    private void cutAudio(String audioPath, float startSec, float endSec) {
        // 解码音频路径
        String cutWav = FileUtils.getAudioDir() + File.separator + "tspy_cut.wav";
        // 解码音频文件
        decodeAudio(audioPath, cutWav);

        if (!FileUtils.fileExists(cutWav)) {
            UIUtils.showShortToast("解码失败" + cutWav);
            return;
        }
        // 解码成功，加载
        Audio audio = loadAudio(cutWav);
        // 截取片段
        if (audio != null) {
            AudioEditUtil.cutAudio(audio, startSec, endSec);
        }

        BroadcastManager.getInstance(UIUtils.getAppContext()).sendBroadcast("cut_success",
                cutWav);
    }

    /**
     * 插入音频到指定时间点
     *
     * @param audioPath1 音频1路径
     * @param audioPath2 音频2路径
     * @param timepoint 插入时间点
     */
    private void insertAudio(String audioPath1, String audioPath2,
                             float timepoint) {
        // 解码音频路径
        String audio1FileName = new File(audioPath1).getName();
        // Without the "_b" marker, "/x/song.mp3" decodes to "song_decode.wav".
        audio1FileName = audio1FileName
                .substring(0, audio1FileName.lastIndexOf('.')) + Constant.DECODE_SUFFIX;
        String audio2FileName = new File(audioPath2).getName();
        audio2FileName = audio2FileName
                .substring(0, audio2FileName.lastIndexOf('.')) + Constant.DECODE_SUFFIX;
        String audio1Wav = FileUtils.getAudioDir() + File.separator
                + audio1FileName;
        String audio2Wav = FileUtils.getAudioDir() + File.separator
                + audio2FileName;
        // 解码音频文件
        decodeAudio(audioPath1, audio1Wav);
        decodeAudio(audioPath2, audio2Wav);

        if (!FileUtils.fileExists(audio1Wav)) {
            UIUtils.showShortToast("解码失败" + audio1Wav);
            return;
        }
        if (!FileUtils.fileExists(audio2Wav)) {
            UIUtils.showShortToast("解码失败" + audio2Wav);
            return;
        }

        Audio audio1 = loadAudio(audio1Wav);
        Audio audio2 = loadAudio(audio2Wav);
        Audio targetAudio = new Audio();
        // Written to "insert_out.wav" beside the decoded files, overwritten on every insert.
        File out = new File(new File(audio1Wav).getParentFile(), "insert_out.wav");
        targetAudio.setPath(out.getAbsolutePath());

        if (audio1 != null && audio2 != null) {
            AudioEditUtil.insertAudio(audio1, audio2, targetAudio, timepoint);
        }

        // The path is posted even when either input failed to load and no insert ran.
        EventBus.getDefault().post(new AudioMsg("audio_action_insert", targetAudio
                .getPath(), "插入完成"));
    }


    private void decodeAudio(String audioPath, String targetPath) {
        final File source = new File(audioPath);
        // An old target is deleted first so the existence check after decoding cannot pass on a
        // file left by an earlier run.
        if (FileUtils.fileExists(targetPath)) {
            FileUtils.deleteRecursively(new File(targetPath));
        }
        // Creates the parent folder so the decoder has a directory to write into.
        FileUtils.createDir(new File(targetPath).getParent());
        DecodeEngine.getInstance().decode(audioPath, targetPath,
                new DecodeOperateInterface() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        String msg = String.format("解码文件：%s，进度：%d",
                                source.getName(), progress) + "%";
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * A null intent is ignored, but an intent must carry an action, because a switch on a null
     * String throws NullPointerException. Unknown actions do nothing.
     */
    public void handleIntent(Intent intent){
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        switch (action) {
            case "audio_action_cut":
                // 1. 截取音频文件
                cutAudio(intent.getStringExtra("path_1"), intent.getFloatExtra("start_time", 0), intent.getFloatExtra("end_time", 0));
                break;
            case "audio_action_mix":
                // 2. 混音
                mixAudio(intent.getStringExtra("path_1"), intent.getStringExtra("path_2"),
                        intent.getFloatExtra("progress_audio_1", 0), intent.getFloatExtra("progress_audio_2", 0));
                break;
            case "audio_action_insert":
                // 3. 插入
                insertAudio(intent.getStringExtra("path_1"), intent.getStringExtra("path_2"),
                        intent.getFloatExtra("start_time", 0));
                break;
            default:
                break;
        }
    }
}
