/*
 * Tests the manuscript screens against the local backend. It covers creating, listing, editing,
 * copying and deleting manuscripts, picking one as an order's document, the writing-reference
 * screen, manuscript info with its downloadable attachment, and the word-count screen. openList
 * can set a calling activity before setup, which decides whether a row tap returns that
 * manuscript. row forces a layout and polls for a row by its exact message text. create performs
 * the user's add, fill and save steps and waits for the save toast. awaitToast resets the toasts
 * each time, so every later wait sees only new ones.
 */
package com.torbetix.ai.manu;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.DocActivity;
import com.torbetix.ai.ui.activity.ManuscriptInfoActivity;
import com.torbetix.ai.ui.activity.MyManuCKActivity;
import com.torbetix.ai.ui.activity.MyManuscriptActivity;
import com.torbetix.ai.ui.activity.NumStatisticsActivity;
import com.torbetix.ai.ui.activity.PlaceAnOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptTest {

    /**
     * The caller is set before setup, so the activity already sees it in onCreate; with null it
     * behaves as opened normally.
     */
    private static MyManuscriptActivity openList(ComponentName caller) {
        ActivityController<MyManuscriptActivity> c = Robolectric.buildActivity(MyManuscriptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyManuscriptActivity.class));
        if (caller != null) Shadows.shadowOf(c.get()).setCallingActivity(caller);
        return c.setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recy_view);
    }

    /** The row whose text is the given content, once the list shows it (null if it never does). */
    private static View row(Activity a, String content) {
        // Tries up to 60 times, 50 ms apart, so roughly 3 s. Each try forces a measure and a 1080
        // by 5000 layout so rows beyond the default area are attached and scanned. Matching is
        // exact, so an empty string finds the blank row that a new manuscript adds.
        for (int tries = 0; tries < 60; tries++) {
            AppRun.settle(50);
            RecyclerView rv = list(a);
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 5000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View v = rv.getChildAt(i);
                if (content.equals(((TextView) v.findViewById(R.id.tv_msg)).getText().toString()))
                    return v;
            }
        }
        return null;
    }

    private static void text(View row, int id, String s) {
        ((TextView) row.findViewById(id)).setText(s);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // The toast is reset after a match so a later wait for the same text needs a new toast.
        assertTrue(text, AppRun.await(() -> text.equals(AppRun.toast())));
        ShadowToast.reset();
    }

    /** Adds a manuscript on the list screen, as the user does with 新增文稿. */
    private static void create(MyManuscriptActivity a, String title, String content) {
        AppRun.settle(1000); // the list has loaded: its reply would replace the new row
        a.findViewById(R.id.btnToolbarSend).performClick();
        // The new row is the one whose message text is still empty.
        View row = row(a, "");
        assertNotNull(row);
        text(row, R.id.et_tit, title);
        text(row, R.id.et_msg, content);
        row.findViewById(R.id.tv_ok).performClick();
        awaitToast("保存成功");
    }

    @Test
    public void manuscriptsAreCreatedListedEditedAndDeleted() {
        AppRun.begin();
        AppRun.login("13900000001", "123456");
        String content = "你好,ab 3.14 " + System.nanoTime();
        MyManuscriptActivity first = openList(null);
        create(first, "稿一", content);
        // saved again on the same screen: the new manuscript is updated, not made twice
        View added = row(first, content);
        added.findViewById(R.id.ibtn_edit).performClick();
        // Saving again without changes must update the same document; the server must then hold
        // exactly one document with this content.
        added.findViewById(R.id.tv_ok).performClick();
        awaitToast("保存成功");
        assertEquals(1, AppRun.post("doc/retrieve").getJSONArray("doclist").stream()
                .filter(d -> content.equals(((com.alibaba.fastjson.JSONObject) d).getString("doc_content"))).count());

        MyManuscriptActivity list = openList(null);
        View row = row(list, content);
        assertNotNull("created manuscript is listed", row);
        assertEquals("稿一", text(row, R.id.et_tit));
        assertEquals("5", text(row, R.id.tv_num));
        row.performClick();
        assertFalse("a tap only picks when started for a result", list.isFinishing());
        row.performLongClick();
        // The long-press menu is a dialog list that is not laid out on its own, so it is measured
        // and laid out by hand before its first entry is clicked.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list_dialog);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1000);
        // Lets the row's tap guard expire so the menu click is not ignored.
        AppRun.pass(400);
        menu.getChildAt(0).findViewById(R.id.lay_item_bg).performClick();
        awaitToast("复制成功");
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                list.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The first menu entry copies the manuscript's content to the clipboard.
        assertEquals(content, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // a row left in edit mode, reused for a saved manuscript, shows it read-only
        row.findViewById(R.id.ibtn_edit).performClick();
        // Rebinding the same holder at its position imitates a recycled row; edit mode must not
        // survive the rebind.
        RecyclerView.ViewHolder holder = list(list).getChildViewHolder(row);
        list(list).getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(View.GONE, row.findViewById(R.id.tv_ok).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ibtn_edit).getVisibility());
        row.findViewById(R.id.ibtn_edit).performClick();
        text(row, R.id.et_msg, content + "改");
        row.findViewById(R.id.tv_ok).performClick();
        awaitToast("保存成功");
        // A fresh screen loads from the server, so finding the edited text proves the edit was
        // stored.
        row = row(openList(null), content + "改");
        assertNotNull("edit stored on the server", row);

        row.findViewById(R.id.ibtn_del).performClick();
        awaitToast("删除成功");
        assertNull("deleted on the server", row(openList(null), content + "改"));
    }

    @Test
    public void orderPicksAManuscriptAsItsDocument() {
        AppRun.begin();
        AppRun.login("13900000001", "123456");
        String content = "订单文稿 " + System.nanoTime();
        create(openList(null), "稿二", content);

        Activity order = AppRun.launch(PlaceAnOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlaceAnOrderActivity.class).putExtra("dubberPhone", "13900000002").putExtra("dubberName", "配音员"));
        order.findViewById(R.id.tv_exp_doc).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(order).getNextStartedActivityForResult();
        assertEquals(MyManuscriptActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Opened with the order as caller, so a row tap returns that manuscript instead of doing
        // nothing.
        MyManuscriptActivity picker = openList(order.getComponentName());
        AppRun.pass(400);
        row(picker, content).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity sp = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, sp.getResultCode());
        // The picker's result is passed to the order by hand, and the order must show the picked
        // content.
        Shadows.shadowOf(order).receiveResult(asked.intent, sp.getResultCode(), sp.getResultIntent());
        assertEquals(content, ((TextView) order.findViewById(R.id.et_doc_info)).getText().toString());
    }

    @Test
    public void writingReferenceOpensFromTheListAndShowsTheServersText() {
        AppRun.begin();
        AppRun.login("13900000001", "123456");
        MyManuscriptActivity list = openList(null);
        list.findViewById(R.id.layout_consult).performClick();
        Activity ck = AppRun.next(list);
        assertEquals(MyManuCKActivity.class, ck.getClass());
        // The reference text comes from the server and must start with 写作参考：.
        assertTrue(AppRun.await(() -> ((TextView) ck.findViewById(R.id.tv_msg)).getText().toString().startsWith("写作参考：")));
    }

    @Test
    public void manuscriptInfoShowsTheTextAndOpensItsAttachmentsAddress() throws Exception {
        byte[] doc = "attachment body".getBytes(StandardCharsets.UTF_8);
        String name = "att" + System.nanoTime() + ".txt";
        // putDocAttachment makes the server hold the file under this unique name.
        AppRun.begin().putDocAttachment(name, doc);
        AppRun.login("13900000001", "123456");
        String json = "{\"id\":7,\"doc_name\":\"广告稿\",\"doc_content\":\"欢迎光临\",\"attached_file\":\"" + name + "\"}";
        Activity info = AppRun.launch(ManuscriptInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManuscriptInfoActivity.class).putExtra("json", json));
        String screen = AppRun.screenText(info);
        assertTrue(screen, screen.contains("广告稿") && screen.contains("欢迎光临") && screen.contains("附件：" + name));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.tv_attached_file).performClick();
        Intent open = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("url");
        // The attachment link is the server's base URL plus the user document path and the file
        // name.
        assertEquals(AppRun.server().baseUrl() + "/voiceservice/source/doc/user/" + name, url);
        // DocActivity downloads the attachment for X5's reader.
        AppRun.launch(DocActivity.class, open);
        java.io.File file = new java.io.File(com.torbetix.ai.util.FileUtils.getDownloadDir() + name);
        // Waits until the downloaded file is as long as the attachment, then compares every byte.
        assertTrue(AppRun.await(() -> file.length() == doc.length));
        assertArrayEquals(doc, java.nio.file.Files.readAllBytes(file.toPath()));

        // an attachment the server no longer has: the failed download is said and nothing is left loading
        AppRun.settle(300);
        ShadowToast.reset();
        // Copies the intent and points its url at a path the server does not have.
        AppRun.launch(DocActivity.class, new Intent(open).putExtra("url", url + ".gone"));
        assertTrue(AppRun.await(() -> "加载失败".equals(AppRun.toast())));
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // Any loading dialog must be closed after the failure, or there may be no dialog at all.
        assertTrue(loading == null || !loading.isShowing());
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // Collects the stream's bytes in 4096-byte chunks into one array.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void wordCountFollowsTheTextAndImportOpensManuscripts() {
        AppRun.begin();
        Activity stats = AppRun.launch(NumStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NumStatisticsActivity.class));
        // hanzi 你好和 (2 chars each), words world/abc/x, digit groups 3.14 and 42, punctuation ，!.。
        // (full-width 2 chars), the space and '-' count nothing
        ((TextView) stats.findViewById(R.id.et_record_msg)).setText("你好，world! 3.14和42abc-x。");
        int[] ids = {R.id.tv_all_zs, R.id.tv_hz, R.id.tv_num, R.id.tv_ywdc, R.id.tv_bd, R.id.tv_zfs};
        // Traced: all_zs 8 is 3 hanzi, 2 digit groups and 3 words, with punctuation left out. zfs
        // 26 is 6 for the hanzi, 9 for the letters of world, abc and x, and 11 for the digits and
        // punctuation together, the full-width marks counting 2.
        String[] want = {"8", "3", "2", "3", "4", "26"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(want[i], ((TextView) stats.findViewById(ids[i])).getText().toString());

        // The toolbar button on the word-count screen opens the manuscript list for import.
        stats.findViewById(R.id.btnToolbarSend).performClick();
        assertEquals(MyManuscriptActivity.class.getName(),
                Shadows.shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }
}
