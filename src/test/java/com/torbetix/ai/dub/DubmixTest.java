/*
 * Drives the dubbing screen end to end under Robolectric and checks the audio it produces against
 * values computed from the same inputs. The Microphone shadow feeds a fixed sample array in place
 * of the device microphone, and the Media provider stands in for the system audio table; tests set
 * their static fields before launching the screen. Queued audio-task service intents are run by
 * hand, one at a time, so each output WAV can be read and compared sample by sample. Helpers build
 * and parse plain 44-byte-header stereo WAV files and send touch or click input to views.
 */
package com.torbetix.ai.dub;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.MediaManager;
import com.torbetix.ai.ui.activity.BgmSelectActivity;
import com.torbetix.ai.ui.activity.DubmixActivity;
import com.torbetix.ai.ui.activity.FriendSelectActivity;
import com.torbetix.ai.ui.activity.MyManuscriptActivity;
import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.voice.service.AudioTaskCreator;
import com.torbetix.ai.voice.service.AudioTaskService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: record, choose and trim music, mix, convert, upload; the cut, mix and insert rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DubmixTest.Microphone.class)
public class DubmixTest {
    /**
     * Used both in the generated WAV headers and to turn times into frame counts: RATE / 10 frames
     * is 0.1 s and RATE / 5 is 0.2 s.
     */
    private static final int RATE = 44100;
    /**
     * Gives the files directory and the queue of started services that the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Host stand-in for the microphone. Robolectric's ShadowAudioRecord gives 16-bit stereo a
     * minimum buffer of 2 bytes × rate/4 (the channel count left out), not a whole number of
     * 4-byte frames, so AudioRecord rejects it; a device's minimum is always whole frames.
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        /**
         * The samples the shadow hands to reads. Tests replace it before a recording starts.
         */
        static short[] signal = new short[0];
        /**
         * Index of the next sample in signal. It is advanced by whichever thread reads the
         * recorder and polled by the test thread, so volatile makes each new count visible across
         * threads.
         */
        static volatile int read;

        /**
         * Always returns whole 4-byte frames for 16-bit stereo. For example, 44100 / 4 = 11025
         * frames × 2 channels × 2 bytes = 44100 bytes.
         */
        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return rate / 4 * channels * 2;
        }

        /**
         * Returning 0 reports a successful start, so recording proceeds with no device present.
         */
        @Implementation
        protected int native_start(int event, int session) {
            return 0;
        }

        /**
         * Copies up to size shorts from signal at read and advances read by that many. For
         * example, a 0.1 s signal of 8820 shorts read in chunks of 1000 gives eight full chunks
         * and then 820 shorts.
         */
        @Implementation
        protected int native_read_in_short_array(short[] data, int off, int size, boolean blocking) {
            int n = Math.min(size, signal.length - read);
            // Covers an exhausted signal, and also a signal replaced by a shorter one, where n
            // turns negative. Returning 0 means no data.
            if (n <= 0) {
                // Slows the caller's read loop while no data is available.
                SystemClock.sleep(5);
                return 0;
            }
            System.arraycopy(signal, read, data, off, n);
            read += n;
            return n;
        }
    }

    /** MediaStore's audio table with one song, "bgm.wav", and the more files named by their names. */
    public static class Media extends ContentProvider {
        /**
         * The _data path of the first row, the one displayed as bgm.wav.
         */
        static String path;
        /**
         * Duration in milliseconds, put on every row.
         */
        static long duration;
        /**
         * Extra file paths, each shown under its own file name. setUp clears this list because it
         * is static.
         */
        static final List<String> more = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Column order matches the values in each row below.
            String[] cols = {"album_id", "title_key", "artist_key", "album_key", "artist", "album", "_data", "_display_name",
                    "title", "mime_type", "year", "duration", "_size", "date_added", "date_modified"};
            MatrixCursor c = new MatrixCursor(cols);
            // Only the external audio table has rows. Any other URI gets an empty cursor with the
            // same columns.
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                c.addRow(new Object[]{null, "", "", "", "", "", path, "bgm.wav", "bgm", "audio/wav", 2019, duration, 0, 0, 0});
                for (String file : more)
                    c.addRow(new Object[]{null, "", "", "", "", "", file, new File(file).getName(), "bgm", "audio/wav", 2019, duration, 0, 0, 0});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        AppRun.begin();
        // Clears MediaManager's static singleton through reflection, so each test starts with a
        // fresh instance and no players left over from an earlier test.
        java.lang.reflect.Field instance = MediaManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Media.more.clear();
        // Every MediaPlayer source reports 1000 ms with no preparation delay. This matches the
        // one-second music tones and Media.duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void recordImportScriptChooseAndTrimMusicMixConvertUploadAndSend() throws Exception {
        AppRun.login("13900000001", "123456");
        // Stores one manuscript for the logged-in user so the script list has a row. blockingFirst
        // waits for the request's first result.
        NetWorkManager.getInstance().addManuScript("{\"user_phone\":\"13900000001\",\"doc_name\":\"促销\","
                + "\"doc_content\":\"夏日促销全场五折欢迎光临\"}").blockingFirst();
        // The voice is 0.1 s, 4410 frames or 8820 shorts, at amplitude 3000. The music is one full
        // second at amplitude 8000.
        short[] voice = tone(RATE / 10, 3000, 1);
        short[] bgm = tone(RATE, 8000, 7);
        Microphone.signal = voice;
        Microphone.read = 0;
        Media.path = wav(new File(app.getFilesDir(), "bgm.wav"), bgm);
        Media.duration = 1000;
        // Registers Media under the "media" authority, so MediaStore audio queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        DubmixActivity dub = AppRun.launch(DubmixActivity.class, new Intent(app, DubmixActivity.class));

        // record: the microphone's signal is the recording, and its wave is shown
        dub.findViewById(R.id.btn_rec).performClick();
        // Recording is stopped only after every sample has been read, so the saved file must hold
        // the whole signal.
        assertTrue(AppRun.await(() -> Microphone.read == voice.length));
        dub.findViewById(R.id.btn_rec).performClick();
        assertArrayEquals(voice, samples(FileUtils.getAudioDir() + "tspyaudio.wav"));
        assertEquals(View.VISIBLE, dub.findViewById(R.id.waveview).getVisibility());

        // script from my manuscripts
        dub.findViewById(R.id.lay_wdwg).performClick();
        Intent docs = started(dub, MyManuscriptActivity.class);
        // The manuscript screen is built by hand with the dubbing screen set as its caller, so it
        // has a caller to return its result to.
        ActivityController<MyManuscriptActivity> mc = Robolectric.buildActivity(MyManuscriptActivity.class, docs);
        shadowOf(mc.get()).setCallingActivity(dub.getComponentName());
        MyManuscriptActivity manu = mc.setup().get();
        RecyclerView docList = manu.findViewById(R.id.recy_view);
        // Needs both the adapter's data and laid-out rows, because the first child view is
        // clicked.
        assertTrue(AppRun.await(() -> docList.getAdapter().getItemCount() > 0 && docList.getChildCount() > 0));
        AppRun.settle(350);
        docList.getChildAt(0).performClick();
        // Delivers the picker's result code and data to the dubbing screen, together with the
        // intent it was started with.
        shadowOf(dub).receiveResult(docs, shadowOf(manu).getResultCode(), shadowOf(manu).getResultIntent());
        assertEquals("夏日促销全场五折欢迎光临", ((TextView) dub.findViewById(R.id.et_record_msg)).getText().toString());

        // music from the local tab
        dub.findViewById(R.id.lay_bgm).performClick();
        Intent pick = started(dub, BgmSelectActivity.class);
        Activity select = AppRun.launch(BgmSelectActivity.class, pick);
        RecyclerView songs = select.findViewById(R.id.recycler_view);
        // Exactly one row is expected, because more is empty and only bgm.wav is listed.
        assertTrue(AppRun.await(() -> songs.getChildCount() == 1));
        assertTrue(AppRun.screenText(select).contains("暂无在线音乐"));
        AppRun.settle(350);
        songs.getChildAt(0).findViewById(R.id.lay_item_bg).performClick();
        assertTrue(select.isFinishing());
        shadowOf(dub).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRun.settle(200);
        assertEquals(View.VISIBLE, dub.findViewById(R.id.wv_bg).getVisibility());

        // play the two
        dub.findViewById(R.id.btn_play).performClick();
        AppRun.pass(500);
        // Half a second of playback must move the progress bar.
        assertTrue(((SeekBar) dub.findViewById(R.id.sb_voice)).getProgress() > 0);
        dub.findViewById(R.id.btn_play).performClick();

        // volumes, then cut the music's start by dragging its left edge
        ((SeekBar) dub.findViewById(R.id.sb_volume_bgm)).setProgress(5);
        ((SeekBar) dub.findViewById(R.id.sb_volume_zb)).setProgress(10);
        View track = dub.findViewById(R.id.ml_bjyg);
        int width = track.getWidth();
        drag(track, 2, 60);
        // The track's width stands for the whole 1000 ms of music, so the left offset scales to a
        // time. For example, a left of 60 on a 600-wide track is 100 ms cut.
        long cutMs = track.getLeft() * 1000L / width;
        assertTrue(cutMs > 0);

        dub.findViewById(R.id.btnToolbarSend).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The suggested file name is the 12-character script cut to its first ten characters.
        assertEquals("夏日促销全场五折欢迎", ((TextView) dialog.findViewById(R.id.et_file_name)).getText().toString());
        click(dialog, "确定");

        runNextAudioTask();
        String cutPath = FileUtils.getAudioDir() + File.separator + "tspy_cut.wav";
        // A second service request showing up is taken as the cut task having finished before its
        // file is read.
        assertTrue(AppRun.await(() -> shadowOf(app).peekNextStartedService() != null));
        short[] cut = samples(cutPath);
        // cut.length / 2 is frames. It must be within one frame of the music minus the cut; with
        // cutMs 100 that is 44100 − 4410 = 39690.
        assertTrue(Math.abs(cut.length / 2 - (RATE - cutMs * RATE / 1000)) <= 1);
        // Cutting the start keeps the music's tail unchanged.
        assertArrayEquals(Arrays.copyOfRange(bgm, bgm.length - cut.length, bgm.length), cut);

        runNextAudioTask();
        // The send stage is reached once the friend picker has been started for a result.
        Intent send = started(dub, FriendSelectActivity.class);
        short[] mix = samples(new File(FileUtils.getAudioDir() + File.separator + "out.wav").getPath());
        // The mix takes the length of the cut music, because the voice is shorter.
        assertEquals(cut.length, mix.length);
        // Music at bar 5 is expected at half gain and voice at bar 10 at full gain. For example, a
        // cut sample of 4000 with a voice sample of 1000 gives 3000; past the voice's end only the
        // halved music remains.
        for (int i = 0; i < mix.length; i++)
            assertEquals(Math.round(cut[i] * 0.5f + (i < voice.length ? voice[i] : 0)), mix[i]);

        assertEquals("夏日促销全场五折欢迎", send.getStringExtra("fileName"));
        byte[] mp3 = read(send.getStringExtra("fileUrl"));
        // An MP3 starts either with an ID3 tag or with a frame-sync byte of 0xFF.
        assertTrue(mp3.length > 100 && ((mp3[0] == 'I' && mp3[1] == 'D') || (mp3[0] & 0xFF) == 0xFF));
    }

    @Test
    public void insertPutsTheSecondFileAtTheTime() throws Exception {
        short[] a = tone(RATE / 5, 5000, 3);
        short[] b = tone(RATE / 10, 2000, 5);
        AudioTaskCreator.createInsertTask(app, wav(new File(app.getFilesDir(), "a.wav"), a),
                wav(new File(app.getFilesDir(), "b.wav"), b), 0.05f);
        runNextAudioTask();
        File out = new File(FileUtils.getAudioDir() + File.separator + "insert_out.wav");
        // The insert point is a short index. round(0.05 × 44100) = 2205 frames × 2 = 4410 shorts,
        // so left and right samples stay paired.
        int at = Math.round(0.05f * RATE) * 2;
        short[] want = new short[a.length + b.length];
        // Waits for the full output, the 44-byte header plus 2 bytes per short. Here (17640 +
        // 8820) × 2 + 44 = 52964 bytes.
        assertTrue(AppRun.await(() -> out.length() == 44 + want.length * 2));
        // Expected output: a's first 4410 shorts, then all of b, then the rest of a.
        System.arraycopy(a, 0, want, 0, at);
        System.arraycopy(b, 0, want, at, b.length);
        System.arraycopy(a, at, want, at + b.length, a.length - at);
        assertArrayEquals(want, samples(out.getPath()));
    }

    @Test
    public void withNothingRecordedOrChosenSaveAndPlaySaySoAndStartNothing() {
        AppRun.login("13900000001", "123456");
        DubmixActivity dub = AppRun.launch(DubmixActivity.class, new Intent(app, DubmixActivity.class));
        Object before = ShadowDialog.getLatestDialog();
        dub.findViewById(R.id.btnToolbarSend).performClick();
        assertEquals("请先录音或选择音频", AppRun.toast());
        // The same latest dialog as before the click means no save dialog was opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        dub.findViewById(R.id.btn_play).performClick();
        assertEquals("请先选择音频", AppRun.toast());
        // Neither button may queue an audio task.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void musicReplaysFromItsStartFollowsANewChoiceTheLineStaysWhereDroppedFailuresAreToldAndClosingEndsRecording() throws Exception {
        AppRun.login("13900000001", "123456");
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the test can later check which ones are playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Media.path = wav(new File(app.getFilesDir(), "first.wav"), tone(RATE, 8000, 7));
        Media.duration = 1000;
        String second = wav(new File(app.getFilesDir(), "second.wav"), tone(RATE, 8000, 3));
        File damaged = new File(app.getFilesDir(), "damaged.wav");
        // Text with no WAV header stands in for a damaged file.
        Files.write(damaged.toPath(), "not a sound".getBytes());
        Media.more.addAll(Arrays.asList(second, damaged.getPath()));
        Robolectric.setupContentProvider(Media.class, "media");
        // A controller is kept so the screen can later be paused, stopped and destroyed.
        ActivityController<DubmixActivity> controller = Robolectric.buildActivity(DubmixActivity.class, new Intent(app, DubmixActivity.class)).setup();
        DubmixActivity dub = controller.get();
        // The row displayed as bgm.wav points to first.wav.
        chooseMusic(dub, "bgm.wav");
        View play = dub.findViewById(R.id.btn_play);
        SeekBar progress = dub.findViewById(R.id.sb_voice);

        // the play line dragged left of the start stays at the start; dragged right it stays where dropped
        View line = dub.findViewById(R.id.iv_line_time);
        int start = line.getLeft();
        // Touched 5 px right of the line's start and dragged 40 px left. The margin must clamp to
        // the start and the time must read zero.
        touch(line, start + 5, -40);
        assertEquals(start, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin);
        assertEquals("00:00", ((TextView) dub.findViewById(R.id.tv_time)).getText().toString());
        touch(line, start + 5, 30);
        assertEquals(start + 30, ((ViewGroup.MarginLayoutParams) line.getLayoutParams()).leftMargin);

        // pause, play on to the end, play again: the progress starts from the beginning, as the music does
        play.performClick();
        AppRun.pass(500);
        play.performClick();
        // Playback resumes and then runs 1000 ms more, well past the one-second music's end.
        play.performClick();
        AppRun.pass(1000);
        assertEquals(0, progress.getProgress());
        play.performClick();
        AppRun.pass(50);
        // Only 50 ms after replaying, progress below 100 shows that playback restarted from the
        // beginning instead of continuing. The message carries the actual progress.
        assertTrue("" + progress.getProgress(), progress.getProgress() < 100);
        play.performClick();

        // another track chosen: it is the one that plays
        chooseMusic(dub, "second.wav");
        play.performClick();
        AppRun.pass(100);
        List<String> playing = new ArrayList<>();
        for (MediaPlayer p : players)
            if (p.isPlaying()) playing.add(ReflectionHelpers.getField(shadowOf(p).getDataSource(), "dataSource"));
        // Only the newly chosen track may be playing; the earlier player must not be.
        assertEquals(Collections.singletonList(second), playing);
        play.performClick();

        // a damaged music file: loading and saving it say they failed and leave nothing waiting
        chooseMusic(dub, "damaged.wav");
        assertEquals("加载失败", AppRun.toast());
        // Loading failed, so the loading dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        dub.findViewById(R.id.btnToolbarSend).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppRun.await(() -> "转码失败".equals(AppRun.toast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the screen closed while recording: the microphone is no longer read
        Microphone.signal = new short[0];
        Microphone.read = 0;
        dub.findViewById(R.id.btn_rec).performClick();
        controller.pause().stop().destroy();
        // Real samples arrive only after the screen is destroyed. If the microphone were still
        // being read, read would move past 0 within the settle time.
        Microphone.signal = tone(RATE / 10, 3000, 1);
        AppRun.settle(300);
        assertEquals(0, Microphone.read);
    }

    /** The song of the local tab with that name, chosen as the music. */
    private void chooseMusic(DubmixActivity dub, String name) {
        dub.findViewById(R.id.lay_bgm).performClick();
        Intent pick = started(dub, BgmSelectActivity.class);
        Activity select = AppRun.launch(BgmSelectActivity.class, pick);
        RecyclerView songs = select.findViewById(R.id.recycler_view);
        // A one-element array lets the polling lambda store the matching row. A later matching
        // child replaces an earlier one.
        View[] row = new View[1];
        assertTrue(AppRun.await(() -> {
            for (int i = 0; i < songs.getChildCount(); i++)
                if (find(songs.getChildAt(i), name) != null) row[0] = songs.getChildAt(i);
            return row[0] != null;
        }));
        AppRun.settle(350);
        // Clicks the row's lay_item_bg view, not the row itself.
        row[0].findViewById(R.id.lay_item_bg).performClick();
        shadowOf(dub).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRun.settle(200);
    }

    /** A finger put down at screen x, moved by dx and lifted. */
    private static void touch(View view, int x, int dx) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view, with y fixed at 5 and steps 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 5, 0));
    }

    /** Waits for the activity that from starts for a result, passing over the others it started. */
    private static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        AppRun.await(() -> {
            // Drains the whole queue of activities started for a result. Entries for other classes
            // are discarded, and the last match wins.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; )
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName()))
                    found[0] = r.intent;
            return found[0] != null;
        });
        // Fails with the class's simple name when no such start was found.
        assertNotNull(cls.getSimpleName(), found[0]);
        return found[0];
    }

    /**
     * Takes the next started service intent off the queue. It then creates AudioTaskService and
     * calls its start command with that intent and start id 1, on the test thread.
     */
    private void runNextAudioTask() {
        Intent task = shadowOf(app).getNextStartedService();
        assertNotNull(task);
        Robolectric.buildService(AudioTaskService.class, task).create().startCommand(0, 1);
    }

    /**
     * Unlike touch, this sends a halfway move before the final one, 10 ms apart.
     */
    private static void drag(View view, int x, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, 5, 0));
    }

    /**
     * Clicks the first TextView, buttons included, whose text is exactly text, and fails with that
     * text if none exists.
     */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Depth-first search that checks a view before its children. A null text matches the first
     * TextView found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Stereo 16-bit: a saw on the left, half of it on the right. */
    private static short[] tone(int frames, int amplitude, int step) {
        short[] s = new short[frames * 2];
        for (int f = 0; f < frames; f++) {
            // The left sample is (f × step × 97) mod 2A − A, which lies between −A and A − 1. For
            // step 1 and A 3000, frame 0 is −3000 and frame 1 is −2903. The largest product here,
            // 44100 × 7 × 97, still fits in an int.
            s[2 * f] = (short) ((f * step * 97) % (2 * amplitude) - amplitude);
            // Integer division truncates toward zero, so −2903 / 2 gives −1451.
            s[2 * f + 1] = (short) (s[2 * f] / 2);
        }
        return s;
    }

    /** A 44.1 kHz stereo 16-bit PCM WAV file. */
    private static String wav(File file, short[] samples) throws Exception {
        // The header is laid out in order: RIFF size (36 + data bytes), fmt size 16, format 1 for
        // PCM, 2 channels, RATE, byte rate RATE × 4, block align 4, 16 bits, then the data size.
        // For 8820 shorts, the data is 17640 bytes and RIFF is 17676.
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(RATE).putInt(RATE * 4).putShort((short) 4)
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short v : samples) b.putShort(v);
        Files.write(file.toPath(), b.array());
        return file.getPath();
    }

    /** The samples of a 16-bit WAV file with the plain 44-byte header. */
    private static short[] samples(String path) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Requires the data chunk right after a 16-byte fmt chunk. A file with any other header
        // layout fails here instead of being misread.
        assertEquals("data", new String(b.array(), 36, 4, "US-ASCII"));
        // Everything after the header counts as samples; a trailing odd byte is dropped.
        short[] s = new short[(b.capacity() - 44) / 2];
        b.position(44);
        b.asShortBuffer().get(s);
        return s;
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole stream the URL opens and closes it afterwards.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
