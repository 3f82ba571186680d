/*
 * Lists order appeals with their date, content, amount, status and order number, and colours the
 * field labels through Html.fromHtml. Clicks on the row background go to the base adapter's
 * handler with the position.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.AppealModel;
import com.torbetix.ai.util.StringUtils;

public class OrderAppealAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, AppealModel> {

    private Context context;

    public OrderAppealAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.lay_item_bg), position);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_order_num = holder.getView(R.id.tv_order_num);
        tv_date.setText(getItem(position).getCreate_datetime());
        // When the appeal content is empty, the "not filled in" placeholder is shown after the
        // coloured label.
        tv_msg.setText(Html.fromHtml("<font color=\"#FE6026\">申诉内容：</font>"
                + (StringUtils.isEmpty(getItem(position).getAppeal_content()) ? "未填写"
                : getItem(position).getAppeal_content())));
        // The amount is turned into a String, so setText never reads a number as a resource id.
        tv_money.setText(getItem(position).getOrder_amout()+"");
        int appeal_result_state = getItem(position).getAppeal_result_state();
        // 0 means processing, 1 refund succeeded and -1 appeal rejected; any other value, such as
        // 2, falls through to "appeal ended".
        tv_state.setText(appeal_result_state==0?"正在处理":appeal_result_state==1?"退款成功"
                :appeal_result_state==-1?"驳回申诉":"申诉结束");
        tv_order_num.setText(Html.fromHtml("<font color=\"#FE6026\">订单编号：</font>" + getItem(position).getOrder_id()));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_appeal, parent, false));
    }
}
