/*
 * Inflates the share layout into a focusable PopupWindow that fills the width and wraps its
 * content's height, then wires each button to a callback chosen by type. The WeChat friend, WeChat
 * moments and QQ buttons exist for both types and dispatch on type. Weibo shows only for type 1,
 * QZone and feedback only for type 2. Any type other than 1 uses the type-2 callbacks on the
 * shared buttons but hides all three extra buttons. Only cancel closes the sheet itself; the other
 * buttons leave closing to the caller through dismiss.
 */
package com.torbetix.ai.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torbetix.ai.R;

/**
 * The share sheet shown at the bottom of the screen. Type 1 (sharing an order file) offers WeChat
 * friend, WeChat timeline, QQ and Weibo; type 2 (recommending the app) offers WeChat friend, WeChat
 * moments, QQ, QZone and feedback. Each button calls the callback of its type's set; cancel and a
 * touch outside close the sheet.
 * <p>
 * It wraps a PopupWindow rather than extending it: against the full framework class path a
 * subclass would inherit the hidden showAtLocation(IBinder, int, int, int) as well, and the
 * callers' showAtLocation(findViewById(...), ...) would then be ambiguous.
 */
public class ShareDialog {

    /**
     * Created once in the constructor and reused for every show and dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * Type 1 calls the shareTo… methods and onShareCancel, type 2 the on… methods; a caller
     * overrides the set of the type it opens.
     */
    public interface OnClickBack {
        /**
         * Every callback has an empty default, so a caller implements only those for its type and
         * the others do nothing.
         */
        default void shareToWeChatFriend() {
        }

        default void shareToTimeline() {
        }

        default void shareToQq() {
        }

        default void shareToWeibo() {
        }

        default void onShareCancel() {
        }

        default void onWeChatFriend() {
        }

        default void onFeedback() {
        }

        default void onQQ() {
        }

        default void onWeChatMoments() {
        }

        default void onQZone() {
        }
    }

    public ShareDialog(Context context, int type, OnClickBack onClickBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_share_dialog, null);
        // The last argument makes the window focusable, so it takes key events such as back while
        // it is showing.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets a touch outside the sheet dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // Visibility is set once here, so type cannot change after construction.
        view.findViewById(R.id.share_weibo).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.share_qzone).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.share_feedback).setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        // The three shared buttons choose their callback by type on each click.
        view.findViewById(R.id.share_wechat_friend).setOnClickListener(v -> {
            if (type == 1) onClickBack.shareToWeChatFriend();
            else onClickBack.onWeChatFriend();
        });
        view.findViewById(R.id.share_wechat_moments).setOnClickListener(v -> {
            if (type == 1) onClickBack.shareToTimeline();
            else onClickBack.onWeChatMoments();
        });
        view.findViewById(R.id.share_qq).setOnClickListener(v -> {
            if (type == 1) onClickBack.shareToQq();
            else onClickBack.onQQ();
        });
        // These three are hidden for every type except their own, so their callbacks do not check
        // type.
        view.findViewById(R.id.share_weibo).setOnClickListener(v -> onClickBack.shareToWeibo());
        view.findViewById(R.id.share_qzone).setOnClickListener(v -> onClickBack.onQZone());
        view.findViewById(R.id.share_feedback).setOnClickListener(v -> onClickBack.onFeedback());
        // onShareCancel is called for every type here, and then the sheet is closed.
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> {
            onClickBack.onShareCancel();
            dismiss();
        });
    }

    /**
     * Delegates to the wrapped window. parent only supplies the window token. Gravity and the
     * offsets place the sheet; for example, Gravity.BOTTOM with 0, 0 puts it at the bottom of the
     * screen.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
