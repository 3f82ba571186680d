/*
 * Runs the my-works screen against the local backend. It logs in, uploads one recording through
 * the network client and publishes one sample on the server, then opens MyWorksActivity and finds
 * each item by title in the recordings tab and the samples tab. Each item is played and checked
 * for its player bar and a 01:01 duration, then deleted. The server's lists are queried afterwards
 * so a deletion shown only on screen does not pass. The sample's share link is also fetched to
 * prove the backend serves it.
 */
package com.torbetix.ai.dub;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.MyWorksActivity;
import com.torbetix.ai.ui.fragment.MyRecordFragment;
import com.torbetix.ai.ui.fragment.MySampleSoundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J31: my recordings and my uploaded samples: list, play, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    @Test
    public void myRecordingsAndSamplesListPlayAndDelete() throws Exception {
        BackendServer server = AppRun.begin();
        // Every source reports 61000 ms, that is 61 s, which both tabs must show as 01:01.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
        AppRun.login("13900000001", "123456");
        // System.nanoTime() makes both names unique to this run, so a row left by another run
        // cannot satisfy the lookups.
        String work = "作品" + System.nanoTime(), sample = "样音" + System.nanoTime();
        File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "work.mp3");
        // A few bytes are enough because the duration comes from the media info provider above,
        // not from the file's content.
        Files.write(mp3.toPath(), new byte[]{(byte) 0xFF, (byte) 0xFB, 0, 0});
        NetWorkManager.getInstance().uploadVoiceFile("{\"user_phone\":13900000001,\"voice_name\":\"" + work
                + "\",\"voice_remark\":\"广告\",\"voice_subject_matter\":1,\"voice_dialect\":1,\"voice_language\":1}", mp3.getPath()).blockingFirst();
        server.publishSample("13900000001", sample);

        MyWorksActivity works = AppRun.launch(MyWorksActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWorksActivity.class));
        View records = fragmentView(works, MyRecordFragment.class), samples = fragmentView(works, MySampleSoundFragment.class);

        // my recordings: play, then delete
        View row = awaitRow(records, work);
        assertEquals("广告", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        // Lets 350 ms pass before the click, more than the 300 ms within which rows ignore a
        // repeated tap.
        AppRun.settle(350);
        row.findViewById(R.id.lay_item_bg).performClick();
        AppRun.await(() -> "01:01".equals(((TextView) records.findViewById(R.id.tv_duration)).getText().toString()));
        // The await result is not asserted, so this assertion is the one that reports the text
        // actually shown.
        assertEquals("01:01", ((TextView) records.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.VISIBLE, records.findViewById(R.id.lay_player).getVisibility());
        row.findViewById(R.id.btn_del).performClick();
        // Both conditions must hold together: a success toast with the row still listed does not
        // pass.
        assertTrue(AppRun.await(() -> "删除成功".equals(AppRun.toast()) && row(records, work) == null));
        // The recording must also be gone from the server's list, not only from the screen.
        assertFalse(NetWorkManager.getInstance().getVoiceShares().blockingFirst().string().contains(work));

        // my samples: play, then delete
        View sampleRow = awaitRow(samples, sample);
        AppRun.settle(350);
        sampleRow.findViewById(R.id.iv_player).performClick();
        assertTrue(AppRun.await(() -> "01:01".equals(((TextView) samples.findViewById(R.id.tv_duration)).getText().toString())));
        assertEquals(View.VISIBLE, samples.findViewById(R.id.lay_player).getVisibility());
        // share before any search: the link is the server's voice path and the file plays from it
        sampleRow.findViewById(R.id.btn_share).performClick();
        // The share button starts an activity, and the link travels in its fileUrl extra.
        String link = Shadows.shadowOf(works).getNextStartedActivity().getStringExtra("fileUrl");
        assertTrue(link, link.startsWith(server.baseUrl() + "/"));
        // A 200 from the link itself shows the file is really served at that path.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        sampleRow.findViewById(R.id.btn_del).performClick();
        assertTrue(AppRun.await(() -> "删除成功".equals(AppRun.toast()) && row(samples, sample) == null));
        assertFalse(NetWorkManager.getInstance().getMyPublicVoices().blockingFirst().string().contains(sample));
    }

    /**
     * Returns the root view of the first attached fragment of the given type, failing with the
     * class name otherwise; it does not wait, so both tabs must already be added.
     */
    private static View fragmentView(MyWorksActivity works, Class<? extends Fragment> cls) {
        for (Fragment f : works.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Polls until the row appears, then looks it up once more so a timeout fails with the name as
     * its message instead of returning null.
     */
    private static View awaitRow(View page, String name) {
        AppRun.await(() -> row(page, name) != null);
        View row = row(page, name);
        assertNotNull(name, row);
        return row;
    }

    /**
     * Scans only the children currently attached to the RecyclerView and matches the exact text of
     * tv_title or tv_name, whichever the item layout has; returns null when no child matches.
     */
    private static View row(View page, String name) {
        RecyclerView list = page.findViewById(R.id.recy_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_title, R.id.tv_name}) {
                TextView text = child.findViewById(id);
                if (text != null && name.contentEquals(text.getText())) return child;
            }
        }
        return null;
    }
}
