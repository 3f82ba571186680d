/*
 * Backs a screen where the user picks voice-type labels and saves them to the server.
 * initUserVoice loads the single stored UserInfoModel, parses its JSON voice-type string into the
 * chosen-list adapter, and sets userInfo and userVoiceAdapter, which every click handler and
 * saveVoiceTypes use, so it must run first. The dialect, language and subject-matter lists come
 * from database rows of type "3", "2" and "1", and a click on them appends to the chosen list
 * unless an entry with the same val exists. The gender list is built in code as type 4, and a
 * click replaces the one type-4 chosen entry. saveVoiceTypes sends the chosen list as JSON and, on
 * success, stores the same string on the user record, broadcasts "ref_my_class", sets result 1 and
 * finishes.
 */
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

public class MyClassAtPter extends BasePresenter<IMyClassAtView> {

    public MyClassAtPter(BaseActivity activity) {
        super(activity);
    }
    /**
     * Stored user record, set in initUserVoice; saveVoiceTypes writes the saved JSON back into it.
     */
    UserInfoModel userInfo;
    /**
     * Chosen entries shown in the chosen list; it is the only list that is sent to the server and
     * saved.
     */
    LabelAdapter userVoiceAdapter;
    LabelAdapter genderAdapter;
    LabelAdapter subjectMatterAdapter;
    LabelAdapter languageAdapter;
    LabelAdapter dialectAdapter;

    /**
     * Shared click handler for the dialect, language and subject-matter lists; a match shows a
     * toast instead of adding.
     */
    private void addVoiceType(MyClassModel model) {
        boolean flag = false;
        for (MyClassModel chosen : userVoiceAdapter.getItems()) {
            // Only val is compared and type is ignored, so equal vals from two different lists
            // count as one entry.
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
        // The set() above goes straight to the list from getItems(), so a full refresh is
        // requested here; it also runs after addItem.
        userVoiceAdapter.notifyDataSetChanged();
    }

    public void saveVoiceTypes() {
        // The JSON string is built once and reused, both as the request body and as the value
        // stored on success, which initUserVoice parses back later.
        String arrayStr = JsonMananger.toJson(userVoiceAdapter.getItems());
        // The request runs on the io scheduler and the handlers on the main thread, as they show
        // toasts and finish the activity.
        NetWorkManager.getInstance().updateVoiceTypes(arrayStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    try {
                        JSONObject obj = new JSONObject(it.string());
                        System.out.println(obj.toString());
                        // Only a result above 0 counts as success; 0 or less shows a toast and
                        // keeps the screen open, while a parse error is only printed with no
                        // toast.
                        if (obj.getInt("result") > 0) {
                            userInfo.setUser_voice_type(arrayStr);
                            userInfo.save();
                            // The broadcast and result code 1 are sent before finish(), so
                            // listeners and the caller learn of the change.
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
     * Rows of type "3" fill the dialect list, and a click goes through the val duplicate check.
     */
    public void loadDialects() {
        // Any exception ends the setup with nothing shown to the user, and the list may be left
        // without an adapter.
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getDialectList().setLayoutManager(manager);
            getView().getDialectList().setNestedScrollingEnabled(false);
            dialectAdapter = new LabelAdapter(mActivity);
            // Loads every MyClassModel row whose type column is "3".
            List<MyClassModel> dialects = LitePal.where("type=?", "3").find(MyClassModel.class);
            dialectAdapter.addItems(dialects);
            getView().getDialectList().setAdapter(dialectAdapter);
            getView().getDialectList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            dialectAdapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Same setup as loadDialects, with type "2" rows in the language list.
     */
    public void loadLanguages() {
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getLanguageList().setLayoutManager(manager);
            getView().getLanguageList().setNestedScrollingEnabled(false);
            List<MyClassModel> languages = LitePal.where("type=?", "2").find(MyClassModel.class);
            languageAdapter = new LabelAdapter(mActivity);
            languageAdapter.addItems(languages);
            getView().getLanguageList().setAdapter(languageAdapter);
            getView().getLanguageList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            languageAdapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }

    /**
     * userInfo is used without a null check, so a UserInfoModel row must already be stored.
     */
    public void initUserVoice() {
        //已选类别
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        getView().getChosenList().setLayoutManager(manager);

        userInfo = LitePal.findFirst(UserInfoModel.class);
        List<MyClassModel> user_voice_types = new ArrayList<>();
        // A missing or empty stored string leaves the chosen list empty; otherwise it is parsed as
        // a JSON array of MyClassModel, the same shape saveVoiceTypes writes.
        if (!StringUtils.isEmpty(userInfo.getUser_voice_type()))
            user_voice_types = JsonMananger.parseArray(userInfo.getUser_voice_type(), MyClassModel.class);
        userVoiceAdapter = new LabelAdapter(mActivity);
        userVoiceAdapter.addItems(user_voice_types);
        // Only the chosen adapter is made editable and highlighted; the source lists keep the
        // adapter defaults.
        userVoiceAdapter.setEditable(true);
        userVoiceAdapter.setHighlighted(true);
        getView().getChosenList().setAdapter(userVoiceAdapter);
        getView().getChosenList().addItemDecoration(new RecyclerItemDecoration(10, 4));
    }

    public void initGenderList() {
        //性别
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        getView().getGenderList().setLayoutManager(manager);
        getView().getGenderList().setNestedScrollingEnabled(false);
        genderAdapter = new LabelAdapter(mActivity);
        List<MyClassModel> genders = new ArrayList<>();
        // Counting down from 2 puts "男女不限" (num 2) first, then "男声" (num 1), then "女声" (num 0).
        for (int i = 2; i >= 0; i--) {
            MyClassModel model = new MyClassModel();
            // Type 4 is the key updateTypedModel matches on, so at most one gender sits in the
            // chosen list: picking "男声" after "女声" replaces it.
            model.setType(4);
            model.setVal(i == 0 ? "女声" : i == 1 ? "男声" : "男女不限");
            model.setNum(i);
            genders.add(model);
        }
        genderAdapter.setItems(genders);
        getView().getGenderList().setAdapter(genderAdapter);
        getView().getGenderList().addItemDecoration(new RecyclerItemDecoration(10, 4));
        genderAdapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
            updateTypedModel(obj, 4);
        });
    }

    /**
     * Same setup as loadDialects, with type "1" rows in the subject-matter list.
     */
    public void loadSubjectMatters() {
        try {
            GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
            getView().getSubjectMatterList().setLayoutManager(manager);
            getView().getSubjectMatterList().setNestedScrollingEnabled(false);
            subjectMatterAdapter = new LabelAdapter(mActivity);
            List<MyClassModel> subjectMatters = LitePal.where("type=?", "1").find(MyClassModel.class);
            subjectMatterAdapter.addItems(subjectMatters);
            getView().getSubjectMatterList().setAdapter(subjectMatterAdapter);
            getView().getSubjectMatterList().addItemDecoration(new RecyclerItemDecoration(10, 4));
            subjectMatterAdapter.setOnItemClickListener((View view, MyClassModel obj, int pos) -> {
                addVoiceType(obj);
            });
        } catch (Exception ex) {
        }
    }


}
