/*
 * Builds explicit intents for AudioTaskService, one action per kind of edit, and starts the
 * service with them; these methods return nothing, and the service does the work. Cut and insert
 * both put their time in "start_time", and mix passes its volumes in the two "progress_audio"
 * extras. All times and volumes are float extras, so the receiving side has to read them as
 * floats.
 */
package com.torbetix.ai.voice.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the edits of AudioTaskService, with the actions and extras AudioTaskHandler reads. The
 * results come back as the "cut_success" / "mix_success" broadcasts and the insert AudioMsg.
 */
public class AudioTaskCreator {

    /**
     * Keeps startSec…endSec of the file.
     */
    public static void createCutTask(Context context, String path, float startSec, float endSec) {
        Intent intent = new Intent(context, AudioTaskService.class);
        intent.setAction("audio_action_cut");
        intent.putExtra("path_1", path);
        // Times are sent in seconds as floats, not as sample counts.
        intent.putExtra("start_time", startSec);
        intent.putExtra("end_time", endSec);
        context.startService(intent);
    }

    /**
     * Mixes the two files at the volumes given (0…1).
     */
    public static void createMixTask(Context context, String path1, String path2,
                                     float volume1, float volume2) {
        Intent intent = new Intent(context, AudioTaskService.class);
        intent.setAction("audio_action_mix");
        intent.putExtra("path_1", path1);
        intent.putExtra("path_2", path2);
        // The volumes travel under the "progress_audio" keys, not under separate volume keys.
        intent.putExtra("progress_audio_1", volume1);
        intent.putExtra("progress_audio_2", volume2);
        context.startService(intent);
    }

    /**
     * Inserts the second file into the first at timeSec.
     */
    public static void createInsertTask(Context context, String path1, String path2, float timeSec) {
        Intent intent = new Intent(context, AudioTaskService.class);
        intent.setAction("audio_action_insert");
        intent.putExtra("path_1", path1);
        intent.putExtra("path_2", path2);
        // The insert time shares the "start_time" key with the cut start.
        intent.putExtra("start_time", timeSec);
        context.startService(intent);
    }
}
