/*
 * Bottom-anchored action sheet built on a Dialog with fluent calls. The constructor keeps the
 * default display, builder() inflates the layout and creates the dialog, and addSheetItem queues
 * labelled items with a colour and a click callback. Only show() turns the queued items into
 * TextViews inside the content layout and then shows the dialog. builder() must run before
 * setCancelable, setCanceledOnTouchOutside or show, because those use the dialog it creates.
 */
package com.torbetix.ai.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbetix.ai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的ActionSheetDialog
 *
 */

public class ActionSheetDialog {
    /**
     * Needed again after construction to inflate views and to build the dialog.
     */
    private Context context;
    /**
     * Null until builder() runs.
     */
    private Dialog dialog;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * False by default; it selects the item backgrounds and separator lines in populateItems.
     */
    private boolean showTitle = false;
    /**
     * Null until the first addSheetItem call; it keeps items in the order they were added.
     */
    private List<SheetItem> sheetItemList;
    /**
     * Screen size from this display gives the sheet its minimum width and its height cap for long
     * lists.
     */
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_actionsheet, null);
        // Makes the sheet at least as wide as the screen.
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的元素
        sLayout_content = view.findViewById(R.id.sLayout_content);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cancel row only dismisses; it calls no item listener.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With x and y set to 0 below, the window sits flush against the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT| Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        // Items keep their insertion order, and each listener later gets the item's 1-based
        // position.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 动态添加要显示的选项
     */
    private void populateItems() {
        // With no items queued, only the cancel row shows.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // Seven or more items cap the scroll area at half the screen height, so the list scrolls
        // and does not grow past that.
        if (size >= 7) {
            LayoutParams params = (LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 添加Items
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.text;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.listener;

            TextView txt_item = new TextView(context);
            txt_item.setText(strItem);
            txt_item.setTextSize(18);
            txt_item.setGravity(Gravity.CENTER);

            TextView line = new TextView(context);
            line.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,1));
            line.setBackgroundColor(context.getResources().getColor(R.color.actionsheet_line));

            // 背景图片之单项选择背景
            if (size == 1) {
                if (this.showTitle) {
                    lLayout_content.addView(line);
                    txt_item.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    txt_item.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                if (this.showTitle) {
                    // 有title的情况下，中间单项的背景
                    if (i >= 1 && i < size) {
                        lLayout_content.addView(line);
                        txt_item.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                        // 有title的情况下，最后一项背景
                    } else {
                        lLayout_content.addView(line);
                        txt_item.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    // 无title的情况下，第一项的背景
                    if (i == 1) {
                        txt_item.setBackgroundResource(R.drawable.actionsheet_top_selector);
                        // 无title的情况下，中间单项的背景
                    } else if (i < size) {
                        txt_item.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                        lLayout_content.addView(line);
                        // 无title的情况下，最后一项背景
                    } else {
                        lLayout_content.addView(line);
                        txt_item.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // 字体颜色
            if (color == null) {
                txt_item.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getName()));
            } else {
                txt_item.setTextColor(Color.parseColor(color.getName()));
            }

            // 高度
            int itemHeight = (int) (45 * context.getResources()
                    .getDisplayMetrics().density + 0.5f);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, itemHeight);

            txt_item.setLayoutParams(params);
            // 点击事件
            final int j = i;
            txt_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The item callback runs before the dialog is dismissed.
                    listener.onItemClick(j);
                    dialog.dismiss();
                }
            });

            lLayout_content.addView(txt_item);
        }
    }

    /**
     * Uses the dialog from builder(), so calling it before builder() throws.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceled) {
        dialog.setCanceledOnTouchOutside(canceled);
        return this;
    }

    public void show() {
        // Items are turned into views only at this point, so every addSheetItem call must come
        // before show().
        populateItems();
        dialog.show();
    }

    /**
     * Each constant holds a hex colour string that Color.parseColor reads.
     */
    public enum SheetItemColor {
        Blue("#02b7ff"), Red("#02b7ff"), YELLOW("#FF6E00");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Inner holder of one item's label, colour and callback.
     */
    public class SheetItem {
        String text;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        public SheetItem(String text, SheetItemColor color,
                         OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * position is 1-based, in the order items were added.
         */
        void onItemClick(int position);
    }
}
