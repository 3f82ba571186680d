/*
 * IntentService that creates one AudioTaskHandler in onCreate and passes it each queued Intent;
 * IntentService handles these on a worker thread one at a time, so edits never overlap.
 */
package com.torbetix.ai.voice.service;

import android.app.IntentService;
import android.content.Intent;

public class AudioTaskService extends IntentService {

    private AudioTaskHandler taskHandler;

    public AudioTaskService() {
        super("AudioTaskService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskHandler = new AudioTaskHandler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(taskHandler != null){
            taskHandler.handleIntent(intent);
        }
    }

}
