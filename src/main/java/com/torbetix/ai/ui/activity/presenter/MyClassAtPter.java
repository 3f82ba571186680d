package com.torbetix.ai.ui.activity.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.view.IMyClassAtView;
import com.torbetix.ai.ui.adapter.LabelAdapter;
import com.torbetix.ai.ui.adapter.RecyclerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Presenter for the voice-type picker. Three database categories and a fixed gender row feed one
 * editable list of chosen entries.
 */
public class MyClassAtPter extends BasePresenter<IMyClassAtView> {

    public MyClassAtPter(BaseActivity activity) {
        super(activity);
    }
    UserInfoModel userInfo;
    LabelAdapter userVoiceAdapter;
    LabelAdapter genderAdapter;
    LabelAdapter category1Adapter;
    LabelAdapter category2Adapter;
    LabelAdapter category3Adapter;

    /**
     * Appends the clicked entry unless a chosen entry already has the same val. Type is not
     * compared, so equal vals from different categories count as duplicates.
     */
    private void addVoiceType(MyClassModel model) {
        boolean flag = false;
        for (MyClassModel chosen : userVoiceAdapter.getItems()) {
            if (chosen.getVal().equals(model.getVal())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            userVoiceAdapter.addItem(model);
        } else {
            UIUtils.showShortToast("已存在");
        }
    }

    /**
     * Keeps at most one chosen entry per type. The first entry of that type is replaced by the
     * clicked model; otherwise the clicked model is appended. Chosen entries are never changed in
     * place, as the clicked model is also a row of its own list.
     */
    private void updateTypedModel(MyClassModel model, int type) {
        boolean flag = false;
        for (MyClassModel chosen : userVoiceAdapter.getItems()) {
            if (chosen.getType() == type) {
                flag = true;
                userVoiceAdapter.getItems().set(userVoiceAdapter.getItems().indexOf(chosen), model);
                break;
            }
        }
        if (!flag)
            userVoiceAdapter.addItem(model);
        userVoiceAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the whole chosen list as one JSON array. Only when the server reports result > 0 is
     * that same string stored locally, broadcast and returned as result 1.
     */
    public void saveVoiceTypes() {
        String arrayStr = JsonMananger.toJson(userVoiceAdapter.getItems());
        NetWorkManager.getInstance().updateVoiceTypes(arrayStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    try {
                        JSONObject obj = new JSONObject(it.string());
                        System.out.println(obj.toString());
                        if (obj.getInt("result") > 0) {
                            userInfo.setUser_voice_type(arrayStr);
                            userInfo.save();
                            BroadcastManager.getInstance(mActivity).sendBroadcast("ref_my_class");
                            mActivity.setResult(1);
                            mActivity.finish();
                        } else {
                            UIUtils.showShortToast("保存失败");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, it -> {
                    UIUtils.showShortToast("保存失败");
                    System.out.println(it.getMessage());
                });
    }

    /**
     * Rows of type "3" fill the first list, and a click goes through the val duplicate check.
     */
    public void loadCategory3() {
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getFirstList().setLayoutManager(manager);
            getView().getFirstList().setNestedScrollingEnabled(false);
            category3Adapter = new LabelAdapter(mActivity);
            List<MyClassModel> category3List = LitePal.where("type=?", "3").find(MyClassModel.class);
            category3Adapter.addItems(category3List);
            getView().getFirstList().setAdapter(category3Adapter);
            // Each call adds another decoration to the same RecyclerView, so running this twice
            // stacks the spacing.
            getView().getFirstList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            category3Adapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Same setup as loadCategory3, with type "2" rows in the fourth list.
     */
    public void loadCategory2() {
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getFourthList().setLayoutManager(manager);
            getView().getFourthList().setNestedScrollingEnabled(false);
            List<MyClassModel> category2List = LitePal.where("type=?", "2").find(MyClassModel.class);
            category2Adapter = new LabelAdapter(mActivity);
            category2Adapter.addItems(category2List);
            getView().getFourthList().setAdapter(category2Adapter);
            getView().getFourthList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            category2Adapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Must run before any click or save, because it sets userInfo and userVoiceAdapter and the
     * other methods use them without null checks.
     */
    public void initUserVoice() {
        //已选类别
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        getView().getThirdList().setLayoutManager(manager);

        // Assumes a UserInfoModel row exists. An empty stored string leaves the chosen list empty
        // instead of being parsed.
        userInfo = LitePal.findFirst(UserInfoModel.class);
        List<MyClassModel> user_voice_types = new ArrayList<>();
        if (!StringUtils.isEmpty((Object) userInfo.getUser_voice_type()))
            user_voice_types = JsonMananger.parseArray(userInfo.getUser_voice_type(), MyClassModel.class);
        userVoiceAdapter = new LabelAdapter(mActivity);
        userVoiceAdapter.addItems(user_voice_types);
        userVoiceAdapter.setEditable(true);
        userVoiceAdapter.setHighlighted(true);
        getView().getThirdList().setAdapter(userVoiceAdapter);
        getView().getThirdList().addItemDecoration(new RecyclerItemDecoration(10, 4));
    }

    public void initGenderList() {
        //性别
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        getView().getSecondList().setLayoutManager(manager);
        getView().getSecondList().setNestedScrollingEnabled(false);
        genderAdapter = new LabelAdapter(mActivity);
        List<MyClassModel> genders = new ArrayList<>();
        // Counting down from 2 orders the row as 男女不限 (num 2), 男声 (1), 女声 (0). Type 4 keeps these
        // apart from database types 1 to 3.
        for (int i = 2; i >= 0; i--) {
            MyClassModel model = new MyClassModel();
            model.setType(4);
            model.setVal(i == 0 ? "女声" : i == 1 ? "男声" : "男女不限");
            model.setNum(i);
            genders.add(model);
        }
        genderAdapter.setItems(genders);
        getView().getSecondList().setAdapter(genderAdapter);
        getView().getSecondList().addItemDecoration(new RecyclerItemDecoration(10, 4));
        // Routed through updateTypedModel rather than addVoiceType, so a new gender choice
        // replaces the earlier one instead of adding another.
        genderAdapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
            updateTypedModel(obj, 4);
        });
    }

    /**
     * Same setup as loadCategory3, with type "1" rows in the fifth list.
     */
    public void loadCategory1() {
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getFifthList().setLayoutManager(manager);
            getView().getFifthList().setNestedScrollingEnabled(false);
            category1Adapter = new LabelAdapter(mActivity);
            List<MyClassModel> category1List = LitePal.where("type=?", "1").find(MyClassModel.class);
            category1Adapter.addItems(category1List);
            getView().getFifthList().setAdapter(category1Adapter);
            getView().getFifthList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            category1Adapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }


}
