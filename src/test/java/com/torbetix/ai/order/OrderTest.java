package com.torbetix.ai.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.MyManuscriptActivity;
import com.torbetix.ai.ui.activity.PlaceAnOrderActivity;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.activity.RegisterActivity;
import com.torbetix.ai.ui.fragment.OrderCustomerFragment;
import com.torbetix.ai.ui.fragment.OrderFragment;
import com.torbetix.ai.ui.fragment.OrderPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    static final String DUBBER = "13900000001";
    static int seq;
    BackendServer server;

    /** Registers a new customer through the register screen (from login) and logs in. */
    String customer() {
        server = AppRun.begin();
        String phone = String.format("137%08d", (System.currentTimeMillis() / 10 + seq++) % 100000000);
        Activity login = AppRun.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_reg).performClick();
        Activity reg = AppRun.launch(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        type(reg, R.id.et_name, phone);
        reg.findViewById(R.id.tv_send_code).performClick();
        assertTrue(AppRun.await(() -> server.lastSmsCode(phone) != null));
        type(reg, R.id.et_v_code, server.lastSmsCode(phone));
        type(reg, R.id.et_pwd, "123456");
        reg.findViewById(R.id.cb_xy).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(AppRun.await(reg::isFinishing));
        AppRun.login(phone, "123456");
        return phone;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The dubber's page, as the home list opens it, then "下单". */
    PlaceAnOrderActivity orderScreen() {
        Activity info = AppRun.launch(PlayerInfoActivity.class, new Intent().putExtra("phone", DUBBER));
        AppRun.await(() -> AppRun.screenText(info).contains("林小声"));
        AppRun.settle(300);
        info.findViewById(R.id.btn_play).performClick();
        return (PlaceAnOrderActivity) AppRun.next(info);
    }

    /** Orders the amount through the order screen; returns the new order's id. */
    long order(int amount) {
        PlaceAnOrderActivity place = orderScreen();
        long before = server.lastOrderId();
        type(place, R.id.et_amount, "" + amount);
        place.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRun.await(() -> server.lastOrderId() > before));
        return server.lastOrderId();
    }

    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    static MainActivity orderTab() {
        MainActivity main = AppRun.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.lay_order).performClick();
        AppRun.settle(500);
        return main;
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (cls.isInstance(c)) return cls.cast(c);
        throw new AssertionError(cls.getSimpleName());
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static int count(Fragment f, int id) {
        return list(f, id).getAdapter().getItemCount();
    }

    static String badge(MainActivity main) {
        TextView t = main.findViewById(R.id.tv_order_num);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Taps a row (or a view inside it) of a list, laying the list out first. */
    static View row(Fragment f, int listId, int pos) {
        RecyclerView rv = list(f, listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void customerOrdersWithScriptAndOrderStaysUnpaidUntilBilled() {
        customer();
        PlaceAnOrderActivity place = orderScreen();
        assertTrue(AppRun.await(() -> "所有积分:0".contentEquals(((TextView) place.findViewById(R.id.tv_all_jf)).getText())));
        assertEquals(View.GONE, place.findViewById(R.id.lay_jf).getVisibility());
        long before = server.lastOrderId();
        place.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额不能为0", toast());
        type(place, R.id.et_amount, "9");
        place.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额不能少于10元", toast());
        AppRun.settle(300);
        assertEquals(before, server.lastOrderId());

        // the script comes from my manuscripts: write one there and tap it
        place.findViewById(R.id.tv_exp_doc).performClick();
        Intent pick = shadowOf(place).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<MyManuscriptActivity> c =
                org.robolectric.Robolectric.buildActivity(MyManuscriptActivity.class, pick);
        shadowOf(c.get()).setCallingActivity(new ComponentName(place, PlaceAnOrderActivity.class));
        Activity manu = c.setup().get();
        manu.findViewById(R.id.btnToolbarSend).performClick();
        AppRun.settle(300);
        RecyclerView docs = manu.findViewById(R.id.recy_view);
        View doc = docs.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) doc.findViewById(R.id.et_tit)).setText("广告");
        ((TextView) doc.findViewById(R.id.et_msg)).setText("欢迎光临本店");
        doc.findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.await(() -> "保存成功".equals(toast())));
        docs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(manu.isFinishing());
        shadowOf(place).receiveResult(pick, shadowOf(manu).getResultCode(), shadowOf(manu).getResultIntent());
        assertEquals("欢迎光临本店", ((TextView) place.findViewById(R.id.et_doc_info)).getText().toString());

        type(place, R.id.et_amount, "30");
        type(place, R.id.et_remark, "男声");
        place.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRun.await(() -> server.lastOrderId() > before));
        long id = server.lastOrderId();
        // Alipay cannot be reached: whatever PayTask answers, nothing counts as paid
        AppRun.settle(3000);
        assertFalse("支付完成".equals(toast()));
        MainActivity main = orderTab();
        OrderCustomerFragment mine = page(main, OrderCustomerFragment.class);
        assertEquals(0, count(mine, R.id.recy_view_all));

        // billed: the order is listed with what was ordered
        assertTrue(server.markOrderPaid(id));
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) list(mine, R.id.recy_view_all)).refresh();
        assertTrue(AppRun.await(() -> count(mine, R.id.recy_view_all) == 1));
        String rowText = text(row(mine, R.id.recy_view_all, 0));
        assertTrue(rowText, rowText.contains("欢迎光临本店") && rowText.contains("30") && rowText.contains("已付款"));
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView()).trim();
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
