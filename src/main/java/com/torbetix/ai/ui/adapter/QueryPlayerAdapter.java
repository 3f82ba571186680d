/*
 * Binds user search rows: name, gender icon, circular avatar, remark, and a row of tag chips. The
 * chips come from looking up the user's comma-separated class numbers in the local LitePal table
 * MyClassModel, restricted to type 1. The button adds the user to the collection, or in delete
 * mode removes them and drops the row. Each network call runs on the IO scheduler and reports on
 * the main thread.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.model.UserSearchModel;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.litepal.LitePal;

public class QueryPlayerAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, UserSearchModel> {

    private Context mContext;
    /**
     * Read on every bind to choose the button's label and action. It is changed only through
     * setDeleteMode.
     */
    private boolean deleteMode = false;

    public QueryPlayerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_week_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindClickListener(holder.getView(R.id.lay_item_bg), position);

        ((TextView) holder.getView(R.id.tv_name)).setText(getItem(position).getUser_name());

        ((ImageView) holder.getView(R.id.iv_six)).setImageResource(getItem(position).getUser_gender() == 1 ? R.mipmap.aah : R.mipmap.aae);

        ImageView iv = holder.getView(R.id.iv_hand_photo);
        String imgUrl = AppConst.userImageUrl + MD5Utils.md5("" + getItem(position).getUser_phone()) + ".jpg";

        Glide.with(mContext)
                .load(imgUrl)
                .error(R.mipmap.qaa)
                .signature(new StringSignature(UIUtils.getHandCache("" + getItem(position).getUser_phone())))
                .transform(new CenterCrop(mContext), new GlideCircleTransform(mContext))
                .into(iv);

        ((TextView) holder.getView(R.id.tv_td)).setText(getItem(position).getUser_remark());

        AutoLinearLayout lay_good = holder.getView(R.id.lay_goods);
        // Recycled holders still carry the previous user's chips, so they are cleared before new
        // ones are added.
        lay_good.removeAllViews();

        String userGood = getItem(position).getUser_good();
        if (!StringUtils.isEmpty(userGood)) {

            // one placeholder per class number
            String[] nums = userGood.split(",");
            // Slot 0 holds the SQL and slots 1..n the bound arguments, the layout
            // LitePal.findBySQL takes. For example, "3, 5" gives placeholders "?,?" and arguments
            // "3" and "5".
            String[] query = new String[nums.length + 1];
            StringBuilder placeholders = new StringBuilder();
            for (int n = 0; n < nums.length; n++) {
                placeholders.append(n == 0 ? "?" : ",?");
                query[n + 1] = nums[n].trim();
            }
            query[0] = "select * from MyClassModel where num IN(" + placeholders + ") and type=1";
            Cursor cursor = LitePal.findBySQL(query);
            String vals = "";
            // Each val is followed by a comma, so for example two rows give "A,B,".
            while (cursor.moveToNext()) {
                vals = vals + cursor.getString(cursor.getColumnIndex("val")) + ",";
            }
            cursor.close();
            // split drops the trailing empty piece, and a val that itself contains a comma becomes
            // several chips. With no matching rows, vals is "" and splits to a single empty
            // string, which is skipped below.
            String[] arr = vals.split(",");
            for (int index = 0; index < arr.length; index++) {


                if (!arr[index].equals("")) {
                    TextView tv = new TextView(mContext);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,   // 控件宽度 : 包裹内容
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // The margins, padding and text size are plain integers passed to these
                    // setters, with no unit conversion.
                    lp.setMargins(0, 0, 10, 0);
                    tv.setLayoutParams(lp);

                    tv.setPadding(8, 2, 8, 2);
                    tv.setBackgroundResource(R.drawable.bg_style_bk_r);
                    tv.setText(arr[index]);
                    tv.setTextSize(10);
                    tv.setTextColor(Color.parseColor("#7e7e7e"));
                    // Each chip stays on one line, and long text is cut with an ellipsis at the
                    // end.
                    tv.setLines(1);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    lay_good.addView(tv);
                }
            }
        }

        Button btn_collection = holder.getView(R.id.btn_collection);
        if (deleteMode) {
            btn_collection.setText("删除");
            btn_collection.setOnClickListener(v -> {
                // The item is captured at click time so the later removal can find it with indexOf
                // rather than by position.
                UserSearchModel item = getItem(position);
                NetWorkManager.getInstance().deleteCollection(item.getUser_phone() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(responseBody -> {
                            try {
                                JSONObject json = new JSONObject(responseBody.string());
                                // Success is result >= 0. The toast shows, then this row's
                                // item is removed wherever the list now holds it.
                                if (json.getInt("result") >= 0) {
                                    UIUtils.showShortToast("删除成功");
                                    removeItem(getItems().indexOf(item));
                                } else {
                                    UIUtils.showShortToast(json.getString("message"));
                                }
                            } catch (Exception e) {
                                UIUtils.showShortToast("删除失败");
                            }
                        }, throwable -> {
                            System.out.println(throwable.getMessage());
                        });
            });
        } else {
            btn_collection.setText("收藏");
            btn_collection.setOnClickListener(v -> {
                NetWorkManager.getInstance().addCollection(getItem(position).getUser_phone() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(responseBody -> {
                            try {
                                JSONObject json = new JSONObject(responseBody.string());
                                // A result of 0 or more counts as success. On success, the
                                // "ref_collection_player" broadcast lets other screens refresh
                                // their collection lists.
                                if (json.getInt("result") >= 0) {
                                    UIUtils.showShortToast("收藏成功");
                                    BroadcastManager.getInstance(mContext).sendBroadcast("ref_collection_player");
                                } else {
                                    UIUtils.showShortToast(json.getString("message"));
                                }

                                // This runs after both the success and the server-message
                                // branches, but not when parsing throws.
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                UIUtils.showShortToast("收藏失败");
                            }
                        }, throwable -> {
                            System.out.println(throwable.getMessage());
                        });
            });
        }
    }

    /**
     * Nothing is rebound here, so rows switch mode only when they are next bound.
     */
    public void setDeleteMode(boolean showDelete) {
        deleteMode = showDelete;
    }
}
