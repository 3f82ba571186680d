package com.torbetix.ai.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.Chatp2pActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final AtomicInteger SEQ = new AtomicInteger(new Random().nextInt(90000000));
    private BackendServer server;

    private JSONObject post(String ep, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/maventsvoice/" + ep + ".do").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A new customer account on the backend stand-in with the given name; returns its phone. */
    private String newUser(String name) throws Exception {
        String phone = "135" + String.format("%08d", SEQ.incrementAndGet());
        post("sendsms/send", "phone", phone);
        post("user/reg", "phone", phone, "password", "123456", "code", server.lastSmsCode(phone));
        String token = post("token/gettoken", "phone", phone, "password", "123456").getString("token_num");
        post("user/update", "user_phone", phone, "token_num", token, "user", new JSONObject().fluentPut("user_name", name));
        return phone;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private Activity openProfile(String phone) {
        Activity profile = AppRun.launch(PlayerInfoActivity.class, new Intent().putExtra("phone", phone));
        assertTrue(AppRun.await(() -> ((TextView) profile.findViewById(R.id.tv_name)).getText().length() > 0));
        return profile;
    }

    /** A real MediaPlayer reports start() before a source as an error instead of failing; every source plays 5 s. */
    @Before
    public void players() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 10));
    }

    @Test
    public void explore() throws Exception {
        server = AppRun.begin();
        String a = newUser("甲方"), b = newUser("乙方");
        AppRun.login(a, "123456");
        Activity profile = openProfile(b);
        profile.findViewById(R.id.btn_call).performClick();
        Activity chat = AppRun.next(profile);
        assertEquals(Chatp2pActivity.class, chat.getClass());
        EditText et = chat.findViewById(R.id.et_sendmessage);
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        et.setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        assertTrue(AppRun.await(() -> rv.getAdapter().getItemCount() == 1));
        AppRun.settle(200);
        System.out.println("CHAT SCREEN:\n" + AppRun.screenText(chat) + " children " + rv.getChildCount());

        AppRun.login(b, "123456");
        Activity main = AppRun.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_chat).performClick();
        AppRun.settle(500);
        System.out.println("MAIN SCREEN:\n" + AppRun.screenText(main));
        System.out.println("badge " + ((TextView) main.findViewById(R.id.tv_chat_num)).getText() + " vis " + main.findViewById(R.id.tv_chat_num).getVisibility());
    }
}
