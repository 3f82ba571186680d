/*
 * Shows each manuscript as a list row that switches between a read-only view and an in-place
 * editor, and saves or deletes it through the network layer. onCreateViewHolder inflates the row.
 * onBindViewHolder fills in the title, content, date, a count from StringUtils.getStatistics and
 * an attachment line, then wires up the edit, save and delete buttons. The edit button and the
 * tv_ok handler switch the same group of views that the isAdd branch sets at bind time. Saving
 * writes the editor fields back into the model, then sends an update when the id is positive and a
 * create otherwise. Network calls run on the io scheduler and deliver results on the main thread,
 * so views and the item list are only changed there.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ManuScriptModel;
import com.torbetix.ai.model.NumStatisticsModel;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Rows are ManuScriptModel items held by the base adapter; getItem, getItems and removeItem read
 * and change that shared list.
 */
public class ManuscriptAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, ManuScriptModel> {

    private Context context;

    public ManuscriptAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        EditText et_tit = holder.getView(R.id.et_tit);
        EditText et_msg = holder.getView(R.id.et_msg);
        ImageButton ibtn_edit = holder.getView(R.id.ibtn_edit);
        ImageButton ibtn_del = holder.getView(R.id.ibtn_del);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        LinearLayout layout_enclosure = holder.getView(R.id.layout_enclosure);
        // The content text gets the same long-press binding and position as the whole row view
        // below.
        bindLongClickListener(tv_msg, position);
        TextView tv_ok = holder.getView(R.id.tv_ok);
        TextView tv_num = holder.getView(R.id.tv_num);
        String doc_content = getItem(position).getDoc_content();
        bindClickListener(holder.itemView, position);
        bindLongClickListener(holder.itemView, position);
        et_msg.setText(doc_content);
        tv_msg.setText(doc_content);
        et_tit.setText(getItem(position).getDoc_name());
        tv_date.setText(getItem(position).getCreate_datetime());
        // The label shows the sum of three values from getStatistics. When the content is empty,
        // nothing is written to the label at bind time.
        if (!StringUtils.isEmpty(doc_content)) {
            NumStatisticsModel statisticsModel = StringUtils.getStatistics(doc_content);
            tv_num.setText((statisticsModel.getNum() + statisticsModel.getCount() + statisticsModel.getWd()) + "");
        }
        // The attachment block is shown only when there is a file name, and its label is prefixed
        // with the attachment caption.
        if (!StringUtils.isEmpty(getItem(position).getAttached_file())) {
            layout_enclosure.setVisibility(View.VISIBLE);
            TextView tv_attached_file = holder.getView(R.id.tv_attached_file);
            tv_attached_file.setText("附件：" + getItem(position).getAttached_file());
        } else {
            layout_enclosure.setVisibility(View.GONE);
        }
        // New items open straight into edit mode, saved ones read-only. The view states must match
        // the ibtn_edit and tv_ok handlers below.
        if (getItem(position).isAdd()) {
            et_tit.setEnabled(true);
            et_tit.setBackgroundResource(R.drawable.bg_et_whilt_ruand);
            et_msg.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            ibtn_edit.setVisibility(View.GONE);
            ibtn_del.setVisibility(View.GONE);
        } else {
            et_tit.setEnabled(false);
            et_tit.setBackgroundResource(R.drawable.bg_null);
            et_msg.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            ibtn_edit.setVisibility(View.VISIBLE);
            ibtn_del.setVisibility(View.VISIBLE);
        }

        // Entering edit mode only changes views; the model and its isAdd flag stay as they are
        // until tv_ok is pressed.
        ibtn_edit.setOnClickListener(v -> {
            et_tit.setEnabled(true);
            et_tit.setBackgroundResource(R.drawable.bg_et_whilt_ruand);
            et_msg.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            ibtn_edit.setVisibility(View.GONE);
            ibtn_del.setVisibility(View.GONE);
        });
        // Keeps the count live while typing, using the same three-value sum as at bind time.
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                NumStatisticsModel statisticsModel = StringUtils.getStatistics(s.toString());
                tv_num.setText((statisticsModel.getNum() + statisticsModel.getCount() + statisticsModel.getWd()) + "");
            }
        });
        // Captured so the delete response can find the item's current index with indexOf, rather
        // than the bound position, which can shift after other rows are removed.
        ManuScriptModel item = getItem(position);
        ibtn_del.setOnClickListener(v -> NetWorkManager.getInstance().deleteManuScript(item.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        String msg = "删除失败";
                        // Any result of zero or more counts as success. Only then is the row
                        // removed from the list and the success toast shown instead of the failure
                        // text.
                        if (jsonObject.getInt("result") >= 0) {
                            removeItem(getItems().indexOf(item));
                            msg = "删除成功";
                        }
                        UIUtils.showShortToast(msg);
                    } catch (Exception e) {

                    }
                }, throwable -> System.out.println(throwable.getMessage())));

        // The row leaves edit mode and copies the editor text into the read-only view at once,
        // before the server answers.
        tv_ok.setOnClickListener(v -> {
            et_tit.setEnabled(false);
            et_tit.setBackgroundResource(R.drawable.bg_null);
            tv_ok.setVisibility(View.GONE);
            ibtn_edit.setVisibility(View.VISIBLE);
            ibtn_del.setVisibility(View.VISIBLE);
            tv_msg.setText(et_msg.getText().toString());
            et_msg.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            // The model's name, content and create time (set to now) are changed locally, so the
            // row keeps these values whatever the save outcome.
            ManuScriptModel model = getItem(position);
            model.setDoc_name(et_tit.getText().toString());
            model.setCreate_datetime(TimeUtils.getCurrentTime());
            model.setDoc_content(et_msg.getText().toString());
            // Existing documents are updated, new ones are created
            Observable<ResponseBody> observable;
            // A positive id marks a document the server already has. Update sends the id, content
            // and name as separate values, while create sends the whole model serialized by
            // JsonMananger.
            if (model.getId() > 0) {
                observable = NetWorkManager.getInstance().updateManuScript(model.getId() + "", model.getDoc_content(), model.getDoc_name())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                observable = NetWorkManager.getInstance().addManuScript(JsonMananger.toJson(model))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            observable.subscribe(responseBody -> {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    String msg;
                    if (jsonObject.getInt("result") >= 0) {
                        // Clearing isAdd stops a rebind from reopening the row in edit mode, and
                        // the id a create returns makes the next save an update. On failure the
                        // server's message is shown, isAdd is unchanged, and the row has already
                        // left edit mode.
                        getItem(position).setAdd(false);
                        // optInt keeps the current id when the response has no id field. For
                        // example, a new item with id 0 and a response of {"result":0,"id":42}
                        // gets id 42, so its next save takes the update branch.
                        model.setId(jsonObject.optInt("id", model.getId()));
                        msg = "保存成功";
                    } else {
                        // getString throws when the response has no message field, and the catch
                        // below then shows the generic save-failed toast.
                        msg = jsonObject.getString("message");
                    }
                    UIUtils.showShortToast(msg);
                } catch (Exception e) {
                    UIUtils.showShortToast("保存失败");
                }
            }, throwable -> {
                UIUtils.showShortToast("保存失败");
            });
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manuscript, parent, false));
    }
}
