/*
 * Binds each customer order row: an avatar built from the dubber's phone, date, script text,
 * amount, a refund-state label and buttons driven by the order state. A completed order can be
 * deleted only when at least 16 whole days have passed since its creation. Deleting first asks for
 * confirmation, then sends deleteOrder on the IO scheduler and handles the reply on the main
 * thread. Rating opens EvaluateActivity with the order id. The appeal button, when the constructor
 * enables it, confirms and then opens AppealActivity with the whole order as JSON.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.ui.activity.AppealActivity;
import com.torbetix.ai.ui.activity.EvaluateActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class OrderCustomerAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, OrderModel> {

    private Context mContext;
    /**
     * Set once in the constructor, so every row either shows the appeal button or hides it.
     */
    private boolean showAppealButton = false;

    public OrderCustomerAdapter(Context context, boolean showAppealButton) {
        super(context);
        mContext = context;
        this.showAppealButton = showAppealButton;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.lay_item_bg), position);

        //头像
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        // The avatar URL is AppConst.userImageUrl, then MD5Utils.md5 of the phone, then ".jpg".
        // The `"" +` turns the phone value into a string before hashing.
        String imgUrl = AppConst.userImageUrl + MD5Utils.md5("" + getItem(position).getDubber_phone()) + ".jpg";
        // If the load fails, Glide shows R.mipmap.qaa. Otherwise the image is center-cropped and
        // then drawn in a circle.
        Glide.with(mContext)
                .load(imgUrl)
                .error(R.mipmap.qaa)
                .transform(new CenterCrop(mContext), new GlideCircleTransform(mContext))
                .into(iv_photo);

        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_order_state = holder.getView(R.id.tv_order_state);
        Button btn_del = holder.getView(R.id.btn_del);
        StateButton btn_eve = holder.getView(R.id.btn_evaluate);
        StateButton btn_fb = holder.getView(R.id.btn_fb);

        tv_date.setText(getItem(position).getCreate_datetime());
        // When StringUtils.isEmpty reports the script empty, a fixed placeholder label is shown
        // instead.
        tv_msg.setText(StringUtils.isEmpty(getItem(position).getDoc()) ? "未备注文稿" : getItem(position).getDoc());
        // Appending "" hands setText a CharSequence, so a numeric amount is never read as a string
        // resource id.
        tv_money.setText(getItem(position).getAmount() + "");

        String orderStateText = "";
        int order_refund = getItem(position).getRefund_state();
        // A refund state of 0 shows no label and hides the view. The values -1, -2, 1 and 2 each
        // map to their own label. Any other value leaves the text empty but the view visible,
        // because only 0 hides it.
        switch (order_refund) {
            case 0:
                break;
            case -1:
                orderStateText = "申诉中";
                break;
            case -2:
                orderStateText = "申诉驳回";
                break;
            case 1:
                orderStateText = "订单退款";
                break;
            case 2:
                orderStateText = "申诉结束";
                break;
        }

        tv_order_state.setText(orderStateText);
        tv_order_state.setVisibility(order_refund == 0 ? View.GONE : View.VISIBLE);

        //订单状态
        int orderState = getItem(position).getOrder_state();
        // Holders are recycled, and an earlier "rated" row may have disabled this button, so it is
        // re-enabled before the state decides.
        btn_eve.setEnabled(true);
        // State 0 hides delete and shows a fixed label on the rating button with no click action.
        // States other than 0 and 1 change neither tv_state nor either button here.
        if (orderState == 0) {
            tv_state.setText("已付款");
            btn_del.setVisibility(View.GONE);
            btn_eve.setText("配音中");
            btn_eve.setOnClickListener(null);
        } else if (orderState == 1) {
            tv_state.setText("已完成");
            btn_del.setVisibility(View.VISIBLE);
            btn_del.setOnClickListener(v -> {
                try {
                    // This pattern must match both the stored create_datetime and
                    // TimeUtils.getCurrentTime. If either fails to parse, the outer catch swallows
                    // the error and the tap does nothing.
                    DateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date d1 = fm.parse(getItem(position).getCreate_datetime());
                    String nowTime = TimeUtils.getCurrentTime();
                    Date d2 = fm.parse(nowTime);
                    long diff = d2.getTime() - d1.getTime();
                    // Integer division counts whole days only. For example, 15 days and 23 hours
                    // gives 15 and is still refused, while 1382400000 ms gives exactly 16 and is
                    // allowed.
                    long days = diff / (1000 * 60 * 60 * 24);

                    if (days < 16) {
                        UIUtils.showShortToast("已完成的订单需要16天后才可删除");
                    } else {

                        MaterialDialog dialog = new MaterialDialog(mContext);
                        dialog.setTitle("提示");
                        dialog.setMessage("确认删除此订单吗？");
                        dialog.setPositiveButton("确认", view -> {
                            dialog.dismiss();
                            // The item is captured when the user confirms, so removal later finds
                            // it with indexOf rather than by the bound position.
                            OrderModel item = getItem(position);

                            NetWorkManager.getInstance().deleteOrder(item.getOrder_id() + "")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(responseBody -> {
                                        try {
                                            JSONObject json = new JSONObject(responseBody.string());
                                            String result = "";
                                            // Only a result greater than 0 counts as deleted. A
                                            // result of 0 or below shows the server's message
                                            // instead.
                                            if (json.getInt("result") > 0) {
                                                result = "删除成功";
                                                // Removes the deleted order wherever the list now
                                                // holds it.
                                                removeItem(getItems().indexOf(item));
                                            } else {
                                                // If "message" is missing, getString throws, and the
                                                // catch below shows the generic failure toast.
                                                result = json.getString("message");
                                            }
                                            UIUtils.showShortToast(result);
                                        } catch (Exception e) {
                                            UIUtils.showShortToast("删除失败");
                                        }

                                    }, throwable -> {
                                        System.out.println(throwable.getMessage());
                                    });
                        });
                        dialog.setNegativeButton("取消", view -> {
                            dialog.dismiss();
                        });
                        // Tapping outside the dialog closes it, just like cancel, and sends no
                        // request.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                } catch (Exception ex) {

                }
            });

            // An appraise state of 0 makes the rating button grey and opens EvaluateActivity with
            // "orderId". Any other value shows the rated label and disables the button.
            if (getItem(position).getAppraise_state() == 0) {
                btn_eve.setText("评价");
                btn_eve.setTextColor(Color.parseColor("#707070"));
                btn_eve.setNormalStrokeColor(Color.parseColor("#707070"));
                btn_eve.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, EvaluateActivity.class).putExtra("orderId", getItem(position).getOrder_id()));
                });
            } else {
                btn_eve.setText("已评价");
                btn_eve.setEnabled(false);
            }

        }

        if (showAppealButton) {
            btn_fb.setOnClickListener(v -> {

                MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("提示");
                dialog.setMessage("请先与配音员沟通好，确认需要申诉吗?");
                dialog.setPositiveButton("确认", view -> {
                    dialog.dismiss();

                    // The whole order is serialized with JsonMananger.toJson and passed as the
                    // "json" extra.
                    mContext.startActivity(new Intent(mContext, AppealActivity.class).putExtra("json", JsonMananger.toJson(getItem(position))));
                });
                dialog.setNegativeButton("取消", view -> {
                    dialog.dismiss();
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();


            });
        } else {
            // The button is only ever hidden here. This is consistent across rows because the flag
            // is fixed for the adapter's lifetime.
            btn_fb.setVisibility(View.GONE);
        }


    }
}
