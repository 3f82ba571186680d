/*
 * Exercises the home tab and the screens it opens against the local backend. Covered are
 * dictionary and service-account loading, the home lists and the more lists, category editing that
 * narrows a sample search, keyword search with collecting, and a dubber's profile with favouriting
 * and friending. Also covered are the hosted-dubber contact path and the favourites tab. Before
 * each test a media-player hook fetches every URL the app asks to play. It records the URL in
 * played only when the server returned a long enough body, and it derives the reported duration
 * from that body's length, so tests check playback by finding a server path in played. The row
 * helpers read attached RecyclerView children under AppRun.await. tap waits out the rows' tap
 * guard, and drain empties the queue of started activities so the next intent read comes from the
 * tap under test.
 */
package com.torbetix.ai.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.HomeQueryActivity;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.MoreListActivity;
import com.torbetix.ai.ui.activity.MyClassActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.fragment.CollectionFragment;
import com.torbetix.ai.ui.fragment.CollectionPlayerFragment;
import com.torbetix.ai.ui.fragment.CollectionYyFragment;
import com.torbetix.ai.ui.fragment.HomeFragment;
import com.torbetix.ai.ui.fragment.PlayerInfoYyFragment;
import com.torbetix.ai.ui.fragment.QueryPlayerFragment;
import com.torbetix.ai.ui.fragment.QueryYyFragment;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home, lists, search, dubber profiles and favourites (J1 home tab, J3, J4, J11-J17). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTest {
    /** URLs the media player was given that the server serves (what a real player could play). */
    private final List<String> played = new ArrayList<>();

    /**
     * The provider is installed fresh for each test, and every player the app prepares is routed
     * through it.
     */
    @Before
    public void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The URL is read reflectively from the source's dataSource field, so the exact string
            // the app passed is what gets fetched and recorded.
            String url = ReflectionHelpers.getField(source, "dataSource");
            // get returns -1 for a non-200 answer or any failure, so such a URL is never added and
            // reports a duration of 0 through Math.max.
            int length = get(url);
            if (length > 44) played.add(url);
            // For example, a 32044-byte body reports (32044 - 44) / 16 = 2000, the value the first
            // test expects to see formatted on screen.
            return new ShadowMediaPlayer.MediaInfo(Math.max(0, (length - 44) / 16), 0);
        });
    }

    @Test
    public void homeLoadsDictionariesServiceAccountListsAndPlaysASample() throws Exception {
        BackendServer server = AppRun.begin();
        AppRun.login("13800000000", "123456");
        // five more samples fill the backend's top ten (removed at the end)
        long[] extra = new long[5];
        // publishSample returns each new sample's id; the ids are kept for the deletepublic calls
        // that end the test.
        for (int i = 0; i < extra.length; i++) extra[i] = server.publishSample("13800000000", "首页样音" + i);
        // The class config sets w400dp-h2400dp; the + form changes only the height and keeps the
        // width.
        RuntimeEnvironment.setQualifiers("+h640dp"); // a phone's height: the home page must scroll
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        // J3 dictionaries and J4 service account on start
        assertTrue(AppRun.await(() -> LitePal.findAll(MyClassModel.class).size() == 14
                && "13800000000".equals(SPUtils.getInstance(main).getString("super_tel", ""))));
        // A dictionary entry is keyed by num and type together: the same num 2 gives a different
        // value under type 2 and under type 3.
        assertEquals("旁白", LitePal.where("num=? and type=?", "7", "1").findFirst(MyClassModel.class).getVal());
        assertEquals("英语", LitePal.where("num=? and type=?", "2", "2").findFirst(MyClassModel.class).getVal());
        assertEquals("粤语", LitePal.where("num=? and type=?", "2", "3").findFirst(MyClassModel.class).getVal());

        // fragment waits until the home fragment is attached before taking its view.
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        View sample = awaitRow(home.findViewById(R.id.rv_yy), "纪录片旁白");
        // all ten are laid out in the scrolling page, not only those that fit the first screen
        assertTrue(AppRun.await(() -> rows(home.findViewById(R.id.rv_yy)) == 10));
        assertNotNull(awaitRow(home.findViewById(R.id.rv_newest_player), "林小声"));
        View hosted = awaitRow(home.findViewById(R.id.rv_host_player), "王托管");
        // Exactly one hosted dubber is expected in this list.
        assertEquals(1, rows(home.findViewById(R.id.rv_host_player)));
        assertTrue(AppRun.text(hosted).contains("托管配音员"));
        // the login's default labels (this account's categories are never edited here)
        assertNotNull(awaitRow(home.findViewById(R.id.recy_view), "男女不限"));

        // The server's count is read before the tap and must equal what the row shows, so the
        // later rise of one is caused by this tap.
        int before = playNum("纪录片旁白");
        assertEquals(before + "", ((TextView) sample.findViewById(R.id.tv_play_num)).getText().toString());
        tap(sample.findViewById(R.id.iv_player));
        // The app must ask for the server's voicepublic path, and the hook only records URLs that
        // answered with a body.
        assertTrue(AppRun.await(() -> played.contains(server.baseUrl() + "/maventsvoice/source/voicepublic/s13900000002a.wav")));
        assertTrue(AppRun.await(() -> playNum("纪录片旁白") == before + 1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_player).getVisibility());
        // The displayed duration must match the formatting of 2000, the value the hook derives
        // from this file's length.
        assertTrue(AppRun.await(() -> TimeUtils.formatMinuteSecond(2000)
                .equals(((TextView) home.findViewById(R.id.tv_duration)).getText().toString())));
        // a second tap on the playing row stops it
        tap(awaitRow(home.findViewById(R.id.rv_yy), "纪录片旁白").findViewById(R.id.iv_player));
        assertEquals(View.GONE, home.findViewById(R.id.lay_player).getVisibility());
        // Each extra sample is deleted through the API, and every answer must report success.
        for (long id : extra)
            assertTrue(AppRun.post("voice/deletepublic", "id", id).toJSONString().contains("删除成功"));
    }

    @Test
    public void moreListsShowNewestSamplesAndDubbers() {
        AppRun.begin();
        AppRun.login("13900000001", "123456");
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        // Clears earlier started intents so that AppRun.next reads the screen opened by the click
        // below.
        drain();
        home.findViewById(R.id.tv_more_yy).performClick();
        Activity samples = AppRun.next(main);
        // The more link for samples opens MoreListActivity, titled as the newest samples.
        assertEquals(MoreListActivity.class, samples.getClass());
        assertTrue(AppRun.screenText(samples).contains("最新样音"));
        View row = awaitRow(samples.findViewById(R.id.recy_view), "English promo");
        for (String name : new String[]{"商场周年庆", "城市宣传片", "纪录片旁白", "川味广告"})
            assertNotNull(name, awaitRow(samples.findViewById(R.id.recy_view), name));
        tap(row.findViewById(R.id.iv_player));
        // endsWith is used because only the file name is fixed; the prefix is the server's base
        // URL.
        assertTrue(AppRun.await(() -> played.stream().anyMatch(u -> u.endsWith("/s13900000003a.wav"))));

        home.findViewById(R.id.tv_more_player).performClick();
        Activity dubbers = AppRun.next(main);
        assertTrue(AppRun.screenText(dubbers).contains("最新配音员"));
        View chen = awaitRow(dubbers.findViewById(R.id.recy_view), "陈浑厚");
        // The absence is checked only after 陈浑厚 has appeared, so the list has loaded when it is
        // judged.
        assertNull("the service account is no dubber", row(dubbers.findViewById(R.id.recy_view), "客服"));
        // Drained again so the profile intent read below is the one this tap started.
        drain();
        tap(chen.findViewById(R.id.lay_item_bg));
        Intent profile = Shadows.shadowOf(dubbers).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with the dubber's number in the phone extra.
        assertEquals("13900000002", profile.getStringExtra("phone"));
    }

    @Test
    public void myCategoriesNarrowTheSampleSearch() {
        AppRun.begin();
        AppRun.login("13900000001", "123456");
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        assertTrue(AppRun.await(() -> LitePal.findAll(MyClassModel.class).size() == 14));
        HomeFragment homeFragment = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        homeFragment.getView().findViewById(R.id.tv_more_class).performClick();
        // Only the request is recorded, so the category screen is built by hand from that intent
        // and its result is later passed back by hand.
        Intent request = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<MyClassActivity> controller = Robolectric.buildActivity(MyClassActivity.class, request).setup();
        MyClassActivity classes = controller.get();
        // defaults: 男女不限, 商场促销, 媒体广告, 宣传片, 旁白, 中文
        // with no gender chosen, one gender, another, and the first again: the last one tapped is chosen
        tap(awaitRow(classes.findViewById(R.id.rv_my_class), "男女不限").findViewById(R.id.btn_del));
        for (String gender : new String[]{"女声", "男声", "女声"})
            tap(awaitRow(classes.findViewById(R.id.rv_six), gender).findViewById(R.id.lay_item_bg));
        assertNotNull(awaitRow(classes.findViewById(R.id.rv_my_class), "女声"));
        assertNull(row(classes.findViewById(R.id.rv_my_class), "男声"));
        // Count traced: 6 defaults, less 男女不限 is 5, plus 女声 is 6. 男声 then replaces 女声, keeping 6,
        // and 普通话 makes 7. 旁白 is already chosen, so tapping it adds nothing and shows 已存在.
        tap(awaitRow(classes.findViewById(R.id.rv_six), "男声").findViewById(R.id.lay_item_bg));
        tap(awaitRow(classes.findViewById(R.id.rv_dialect), "普通话").findViewById(R.id.lay_item_bg));
        tap(awaitRow(classes.findViewById(R.id.rv_theme), "旁白").findViewById(R.id.lay_item_bg));
        toast("已存在");
        String chosen = AppRun.text(classes.findViewById(R.id.rv_my_class));
        assertTrue(chosen, chosen.contains("男声") && chosen.contains("普通话") && !chosen.contains("男女不限"));
        assertEquals(7, rows(classes.findViewById(R.id.rv_my_class)));

        // Sending finishes the screen with result code 1 and stores the choice in the local
        // UserInfoModel, which the home list then shows.
        classes.findViewById(R.id.btnToolbarSend).performClick();
        assertTrue(AppRun.await(classes::isFinishing));
        assertEquals(1, Shadows.shadowOf(classes).getResultCode());
        assertTrue(LitePal.findFirst(UserInfoModel.class).getUser_voice_type().contains("普通话"));
        assertTrue(AppRun.await(() -> AppRun.text(homeFragment.getView().findViewById(R.id.recy_view)).contains("普通话")));

        // Drained so AppRun.next returns the search screen that the result starts.
        drain();
        // The result is delivered by hand with code 1, the code the category screen set, and the
        // home screen answers by opening HomeQueryActivity with isEnb true.
        Shadows.shadowOf(main).receiveResult(request, 1, null);
        Activity results = AppRun.next(main);
        assertEquals(HomeQueryActivity.class, results.getClass());
        assertTrue(results.getIntent().getBooleanExtra("isEnb", false));
        // male, subjects 1,2,3,7, Chinese, Mandarin: only 陈浑厚's documentary narration
        View list = fragment(((FragmentActivity) results).getSupportFragmentManager(), QueryYyFragment.class).getView().findViewById(R.id.rv_ss);
        assertNotNull(awaitRow(list, "纪录片旁白"));
        // Exactly one row must match all the saved categories.
        assertEquals(1, rows(list));
    }

    @Test
    public void keywordSearchFindsSamplesAndDubbersAndCollectsASample() {
        AppRun.begin();
        AppRun.login("13900000002", "123456");
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        // Drained so the search screen is the next activity read.
        drain();
        fragment(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.lay_query).performClick();
        FragmentActivity search = (FragmentActivity) AppRun.next(main);
        assertEquals(HomeQueryActivity.class, search.getClass());
        View samples = fragment(search.getSupportFragmentManager(), QueryYyFragment.class).getView().findViewById(R.id.rv_ss);
        View dubbers = fragment(search.getSupportFragmentManager(), QueryPlayerFragment.class).getView().findViewById(R.id.rv_player);
        TextView done = search.findViewById(R.id.tv_cancel);
        TextView query = search.findViewById(R.id.et_query);
        // the samples the screen opens with have come before the user types
        assertTrue(AppRun.await(() -> rows(samples) > 0));

        query.setText("林小声");
        // Typing text turns the cancel button into 完成, and clicking it runs the search.
        assertEquals("完成", done.getText().toString());
        done.performClick();
        assertNotNull(awaitRow(dubbers, "林小声"));
        assertEquals(1, rows(dubbers));
        View row = awaitRow(samples, "城市宣传片");
        // Both of 林小声's samples must be listed, and no others.
        assertTrue(AppRun.await(() -> rows(samples) == 2 && row(samples, "商场周年庆") != null));
        // J16: a sample found by search is collected
        Button collect = row.findViewById(R.id.btn_del);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        toast("收藏成功");

        // nothing matches: both lists empty
        query.setText("无此配音");
        done.performClick();
        // A keyword that matches nothing must empty both lists, not leave the previous results.
        assertTrue(AppRun.await(() -> rows(samples) == 0 && rows(dubbers) == 0));
        // an empty box turns the button back into 取消, which closes the screen
        query.setText("");
        assertEquals("取消", done.getText().toString());
        done.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void profileShowsDubberPlaysSamplesAndIsFavouritedAndBefriended() {
        BackendServer server = AppRun.begin();
        AppRun.login("13900000002", "123456");
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        assertTrue(AppRun.await(() -> LitePal.findAll(MyClassModel.class).size() == 14));
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        drain();
        tap(awaitRow(home.findViewById(R.id.rv_newest_player), "林小声").findViewById(R.id.lay_item_bg));
        // The profile intent comes from the tap on the newest-dubbers row and is reused below to
        // open the same profile again.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<PlayerInfoActivity> controller = open(server, PlayerInfoActivity.class, intent);
        PlayerInfoActivity profile = controller.get();
        // This wait is not asserted; the assertion after it reports the whole screen text if the
        // name never shows.
        AppRun.await(() -> AppRun.screenText(profile).contains("100元/百字"));
        assertTrue(AppRun.screenText(profile), AppRun.screenText(profile).contains("林小声"));
        String screen = AppRun.screenText(profile);
        for (String shown : new String[]{"2阶配音员", "工作中", "女神", "26", "广东", "甜美女声，广告促销"})
            assertTrue(shown + " in " + screen, screen.contains(shown));
        String skills = ((TextView) profile.findViewById(R.id.tv_good)).getText().toString();
        assertTrue(skills, skills.contains("商场促销") && skills.contains("媒体广告") && skills.contains("旁白"));
        // The hosted badge stays hidden for a dubber who is not hosted; the hosted test expects it
        // visible.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_tggn).getVisibility());

        View list = fragment(profile.getSupportFragmentManager(), PlayerInfoYyFragment.class).getView().findViewById(R.id.recy_view);
        // Same play-count check as on the home page: read from the server first, then expect a
        // rise of one after the tap.
        int before = playNum("城市宣传片");
        tap(awaitRow(list, "城市宣传片").findViewById(R.id.iv_player));
        assertTrue(AppRun.await(() -> played.contains(server.baseUrl() + "/maventsvoice/source/voicepublic/s13900000001b.wav")));
        assertTrue(AppRun.await(() -> playNum("城市宣传片") == before + 1));
        // after the screen was paused, the next tap still plays
        controller.pause().resume();
        tap(awaitRow(list, "商场周年庆").findViewById(R.id.iv_player));
        assertTrue(AppRun.await(() -> played.stream().anyMatch(u -> u.endsWith("/s13900000001a.wav"))));

        // J16: favourite the dubber; J18 entry: add as friend
        int favourites = favourites("13900000001");
        profile.findViewById(R.id.ibtn_collection).performClick();
        toast("收藏成功");
        assertEquals(favourites + 1, favourites("13900000001"));
        profile.findViewById(R.id.btn_add_mail_list).performClick();
        toast("添加成功");

        // the same profile opened again (from its chat, say): the first still shows five stars a row
        PlayerInfoActivity again = open(server, PlayerInfoActivity.class, intent).get();
        assertTrue(AppRun.await(() -> AppRun.screenText(again).contains("100元/百字")));
        // Gives the second screen's replies time to arrive before the first screen's three star
        // rows are counted; each must still hold exactly five children.
        AppRun.settle(200);
        for (int stars : new int[]{R.id.lay_server, R.id.lay_quality, R.id.lay_speed})
            assertEquals(5, ((ViewGroup) profile.findViewById(stars)).getChildCount());
    }

    @Test
    public void hostedDubberIsContactedThroughTheServiceAccountAndStrangersMustLogIn() {
        AppRun.begin();
        // The same intent is launched twice: first logged out, then logged in.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class).putExtra("phone", "13900000003");
        PlayerInfoActivity stranger = AppRun.launch(PlayerInfoActivity.class, open);
        assertTrue(AppRun.await(() -> AppRun.screenText(stranger).contains("王托管")));
        drain();
        stranger.findViewById(R.id.ibtn_collection).performClick();
        // Without a login, favouriting sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(stranger).getNextStartedActivity().getComponent().getClassName());

        AppRun.login("13900000001", "123456");
        PlayerInfoActivity profile = AppRun.launch(PlayerInfoActivity.class, open);
        // Both the profile and the stored service-account number must be loaded before calling,
        // since the call goes to that account.
        assertTrue(AppRun.await(() -> AppRun.screenText(profile).contains("王托管")
                && "13800000000".equals(SPUtils.getInstance(profile).getString("super_tel", ""))));
        // The hosted badge is shown for this dubber.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_tggn).getVisibility());
        drain();
        profile.findViewById(R.id.btn_call).performClick();
        Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
        // The chat opens with the service account, carries the dubber's number in inforPhone, and
        // shows the dubber's name with the 托管中 suffix.
        assertEquals("13800000000", chat.getStringExtra("account"));
        assertEquals("13900000003", chat.getStringExtra("inforPhone"));
        assertEquals("王托管-托管中", chat.getStringExtra("name"));
    }

    @Test
    public void favouritesTabListsFiltersPlaysAndRemoves() throws Exception {
        BackendServer server = AppRun.begin();
        AppRun.login("13900000003", "123456");
        MainActivity main;
        // While the server is held, the tab opens, searches and clears its box before any
        // favourites have arrived; it must still list them once the server answers.
        synchronized (server) { // the favourites are searched before they have come
            main = AppRun.launch(MainActivity.class, new Intent());
            main.findViewById(R.id.lay_collection).performClick();
            View early = fragment(main.getSupportFragmentManager(), CollectionFragment.class).getView();
            ((TextView) early.findViewById(R.id.et_query)).setText("陈");
            early.findViewById(R.id.ibtn_ok).performClick();
            ((TextView) early.findViewById(R.id.et_query)).setText("");
            // AppRun.pass(100) runs inside the lock, so the early search is issued while the
            // answers are still held back.
            AppRun.pass(100);
        }
        assertTrue(AppRun.await(() -> LitePal.findAll(MyClassModel.class).size() == 14));
        drain();
        fragment(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.lay_query).performClick();
        FragmentActivity search = (FragmentActivity) AppRun.next(main);
        ((TextView) search.findViewById(R.id.et_query)).setText("陈浑厚");
        search.findViewById(R.id.tv_cancel).performClick();
        View sample = awaitRow(fragment(search.getSupportFragmentManager(), QueryYyFragment.class).getView().findViewById(R.id.rv_ss), "川味广告");
        // The play count shown in search is kept to compare with the favourites tab.
        String plays = ((TextView) sample.findViewById(R.id.tv_play_num)).getText().toString();
        sample.findViewById(R.id.btn_del).performClick();
        toast("收藏成功");
        // Cleared so the next wait for 收藏成功 is met only by the next collect and not by this one.
        ShadowToast.reset();
        awaitRow(fragment(search.getSupportFragmentManager(), QueryYyFragment.class).getView().findViewById(R.id.rv_ss), "纪录片旁白")
                .findViewById(R.id.btn_del).performClick();
        toast("收藏成功");
        awaitRow(fragment(search.getSupportFragmentManager(), QueryPlayerFragment.class).getView().findViewById(R.id.rv_player), "陈浑厚")
                .findViewById(R.id.btn_collection).performClick();
        toast("收藏成功");
        ShadowToast.reset();

        main.findViewById(R.id.lay_collection).performClick();
        CollectionFragment tab = fragment(main.getSupportFragmentManager(), CollectionFragment.class);
        View yy = fragment(tab.getChildFragmentManager(), CollectionYyFragment.class).getView().findViewById(R.id.recy_view);
        View players = fragment(tab.getChildFragmentManager(), CollectionPlayerFragment.class).getView().findViewById(R.id.recy_view);
        View collected = awaitRow(yy, "川味广告");
        // The favourites tab must show the same play count as the search row.
        assertEquals(plays, ((TextView) collected.findViewById(R.id.tv_play_num)).getText().toString());
        assertNotNull(awaitRow(players, "陈浑厚"));

        // the search box filters both lists locally
        TextView box = tab.getView().findViewById(R.id.et_query);
        box.setText("陈");
        tab.getView().findViewById(R.id.ibtn_ok).performClick();
        // Filtering by 陈 hides the sample 川味广告 but keeps the dubber 陈浑厚, proving both lists are
        // filtered.
        assertTrue(AppRun.await(() -> row(yy, "川味广告") == null && row(players, "陈浑厚") != null));
        box.setText("");
        // After the box is cleared the row is looked up again, because the view found before the
        // filter may have been replaced.
        collected = awaitRow(yy, "川味广告");

        tap(collected.findViewById(R.id.iv_player));
        assertTrue(AppRun.await(() -> played.stream().anyMatch(u -> u.endsWith("/s13900000002b.wav"))));
        // both removed, the upper first: its answer shifts the list before the second comes
        View one = awaitRow(yy, "川味广告"), other = awaitRow(yy, "纪录片旁白");
        // Adapter positions decide which row is higher, since the two could be listed in either
        // order.
        boolean oneFirst = ((RecyclerView) yy).getChildAdapterPosition(one) < ((RecyclerView) yy).getChildAdapterPosition(other);
        (oneFirst ? one : other).findViewById(R.id.btn_del).performClick();
        // Half a second of real time lets the first delete's answer arrive before the second
        // click.
        Thread.sleep(500);
        (oneFirst ? other : one).findViewById(R.id.btn_del).performClick();
        assertTrue(AppRun.await(() -> row(yy, "川味广告") == null && row(yy, "纪录片旁白") == null));
        // Only the latest toast is read, so this checks that the second removal succeeded.
        assertEquals("删除成功", AppRun.toast());
        ShadowToast.reset();
        Button remove = awaitRow(players, "陈浑厚").findViewById(R.id.btn_collection);
        // In the favourites tab the dubber's button reads 删除 and removes the favourite.
        assertEquals("删除", remove.getText().toString());
        remove.performClick();
        assertTrue(AppRun.await(() -> "删除成功".equals(AppRun.toast()) && row(players, "陈浑厚") == null));

        // a pull the server does not answer in time ends, so the next pull runs
        synchronized (server) {
            ((com.jcodecraeer.xrecyclerview.XRecyclerView) players).refresh();
            // The 12 s pass while the server is still held, so the pull gets no answer and must
            // end by itself.
            AppRun.settle(12000);
        }
        // The dubber is favourited again through the API; the second refresh must show it, which
        // proves the stalled pull did not block it. The favourite is then removed to restore the
        // server.
        AppRun.post("favorite/createdubber", "dubber_phone", "13900000002");
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) players).refresh();
        assertNotNull(awaitRow(players, "陈浑厚"));
        AppRun.post("favorite/deletedubber", "dubber_phone", "13900000002");
    }

    // ---- helpers ----

    /** Waits for the latest toast (Toasty draws its text in its own view) to read as expected. */
    private static void toast(String expected) {
        // The await result is not asserted, so the assertEquals afterwards reports the actual
        // toast when it differs.
        AppRun.await(() -> expected.equals(AppRun.toast()));
        assertEquals(expected, AppRun.toast());
    }

    /**
     * Starts an activity as a device does: its first frame (which adds the pager's fragments and
     * their receivers) is drawn before the server's answer comes (the server is held meanwhile).
     */
    private static <T extends Activity> ActivityController<T> open(BackendServer server, Class<T> cls, Intent intent) {
        // Holding the server's monitor keeps its answers back while setup and AppRun.pass(100) run
        // the first frame; the lock is released on return.
        synchronized (server) {
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            AppRun.pass(100);
            return controller;
        }
    }

    /**
     * Waits for a fragment of the type to be attached; if the wait times out, the loop finds
     * nothing and the test fails with the class name.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls) {
        AppRun.await(() -> manager.getFragments().stream().anyMatch(cls::isInstance));
        for (Fragment f : manager.getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Number of item rows the list shows (XRecyclerView headers and footers left out). */
    private static int rows(View list) {
        // Counts only attached children that contain a tv_name view, which is how headers and
        // footers are left out; rows scrolled off screen are not counted.
        AppRun.pass(20);
        RecyclerView rv = (RecyclerView) list;
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).findViewById(R.id.tv_name) != null) n++;
        return n;
    }

    /**
     * Matches rows by substring across all of a row's text, unlike exact matching elsewhere, and
     * returns the first attached row that contains the text.
     */
    private static View row(View list, String text) {
        AppRun.pass(20);
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (AppRun.text(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    private static View awaitRow(View list, String text) {
        View[] found = new View[1];
        // The one-element array carries the row out of the lambda, so the row the wait found is
        // the one returned.
        assertTrue("row " + text, AppRun.await(() -> (found[0] = row(list, text)) != null));
        return found[0];
    }

    /** A user's tap on a list row: rows ignore taps within 300 ms of the last one. */
    private static void tap(View view) {
        // Both the simulated clock (400 ms) and real time (310 ms) move past the 300 ms guard, so
        // the tap counts whichever clock the row checks.
        AppRun.pass(400);
        try {
            Thread.sleep(310);
        } catch (InterruptedException ignored) {
        }
        view.performClick();
    }

    private static void drain() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static int playNum(String voiceName) {
        // Searches by the sample's name with page size 1 and reads play_num of the first hit; the
        // name must match some sample or the array lookup fails.
        return AppRun.post("voice/retrievepublicbykey", "key", voiceName, "page", "1", "size", "1")
                .getJSONArray("voicelist").getJSONObject(0).getIntValue("play_num");
    }

    private static int favourites(String phone) {
        // Reads the dubber's favorite_num from the server's record for that number.
        return AppRun.post("user/retrievedubberbyphone", "phone", phone).getJSONObject("dubbermodel").getIntValue("favorite_num");
    }

    /** Length of what the server serves at the URL, or -1. */
    private static int get(String url) {
        // Any failure or non-200 status gives -1; otherwise the whole body is read to count its
        // bytes.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) return -1;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes().length;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
