/*
 * Shows the signed-in user's friends grouped by letter, with a side letter bar for jumping between
 * groups, and a second list for the blacklist that can be swapped in. loadFriends makes two
 * requests in a chain. It fetches and sorts the friends, then fetches the blacklist, appends it,
 * and only then builds a new adapter, so the letter bar works on whichever adapter that last load
 * produced. initView creates blackListPter, which the toggle and the refresh receivers call, so
 * those handlers need initView to have run first. The broadcasts registered in registerReceivers
 * trigger reloads, and onDestroy removes them by the same keys.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.FriendModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.ui.fragment.presenter.ChatBlackListPter;
import com.torbetix.ai.util.PinyinUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.SwipeItemLayout;
import com.torbetix.ai.widget.azlist.AZItemEntity;
import com.torbetix.ai.widget.azlist.AZSideBarView;
import com.torbetix.ai.widget.azlist.AZTitleDecoration;
import com.torbetix.ai.widget.azlist.ItemAdapter;
import com.torbetix.ai.widget.azlist.LettersComparator;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Friends are grouped by the first letter of their display name, with a letter bar for jumping
 * between groups. Blacklisted entries are appended after the sorted friends as one extra group.
 * layOpenBlack swaps which of the two lists is visible; rvBlack lists the IM blacklist through
 * ChatBlackListPter.
 */
public class ChatMailListFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {


    RecyclerView mRecyclerView;
    AZSideBarView mBarList;
    /**
     * Null until a load gets through both requests, then replaced by a new adapter on each later
     * load.
     */
    ItemAdapter adapter;
    RecyclerView rvBlack;
    AutoLinearLayout layOpenBlack;
    ImageView ivB;
    ChatBlackListPter blackListPter;

    /**
     * False means the friend list is visible and rvBlack is hidden, which matches the starting
     * state the toggle assumes.
     */
    boolean blackListShown=false;

    /**
     * The display name comes from whichever side of the friendship is not the signed-in user. If
     * the current phone equals user_phone, the friend_ fields are used; otherwise the user_ fields
     * are. Only the first character of the name's pinyin sets the group. "A" through "Z" are kept,
     * and anything else, such as a leading "1", goes under "#".
     */
    private List<AZItemEntity<FriendModel>> buildFriendItems(List<FriendModel> list) {
        List<AZItemEntity<FriendModel>> azItemEntities = new ArrayList<>();
        for (FriendModel model : list) {
            AZItemEntity<FriendModel> azItemEntity = new AZItemEntity<>();
            azItemEntity.setValue(model);
            String displayName = "";
            // Show the other side of the friendship: its nickname, or its phone if no nickname is set
            if (UIUtils.getUserPhone().equals("" + model.getUser_phone())) {
                displayName = StringUtils.isEmpty(model.getFriend_nickname()) ? (model.getFriend_phone() + "") : model.getFriend_nickname();
            } else {
                displayName = StringUtils.isEmpty(model.getUser_nickname()) ? (model.getUser_phone() + "") : model.getUser_nickname();
            }
            String pinyin = PinyinUtils.getPinyin(displayName).substring(0, 1).toUpperCase();
            azItemEntity.setSortLetters(pinyin.matches("[A-Z]") ? pinyin.toUpperCase() : "#");
            azItemEntities.add(azItemEntity);
        }
        return azItemEntities;
    }

    /**
     * Every blacklisted entry gets the same fixed label and is left unsorted, so all of them fall
     * under one group title.
     */
    private List<AZItemEntity<FriendModel>> buildBlackItems(List<FriendModel> list) {
        List<AZItemEntity<FriendModel>> azItemEntities = new ArrayList<>();
        for (FriendModel model : list) {
            AZItemEntity<FriendModel> azItemEntity = new AZItemEntity<>();
            azItemEntity.setValue(model);
            azItemEntity.setSortLetters("黑名单");
            azItemEntities.add(azItemEntity);
        }
        return azItemEntities;
    }

    /**
     * A friend result below zero stops the load, but zero still parses the list. The blacklist is
     * appended only when its result is above zero. A failed blacklist request or any parse error
     * leaves the adapter, and so the screen, unchanged.
     */
    private void loadFriends() {
        NetWorkManager.getInstance().getFriendList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        JSONObject object = new JSONObject(responseBody.string());
                        int result = object.getInt("result");
                        if (result < 0)
                            return;

                        List<AZItemEntity<FriendModel>> items = buildFriendItems(JsonMananger.parseArray(object.getString("list"), FriendModel.class));
                        // Sorting happens before the blacklist items are appended, so the
                        // blacklist group always ends up after every letter group.
                        Collections.sort(items, new LettersComparator());
                        NetWorkManager.getInstance().getBlackList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(blackListBody -> {
                                    try {
                                        JSONObject blackListObject = new JSONObject(blackListBody.string());
                                        int blackListResult = blackListObject.getInt("result");
                                        if (blackListResult>0){
                                            List<AZItemEntity<FriendModel>> blackItems = buildBlackItems(JsonMananger.parseArray(blackListObject.getString("list"), FriendModel.class));
                                            items.addAll(blackItems);
                                        }
                                        // The adapter is built here, inside the blacklist
                                        // callback, so new friends appear only once the blacklist
                                        // request has answered.
                                        adapter = new ItemAdapter(getActivity(), items);
                                        mRecyclerView.setAdapter(adapter);
                                    } catch (Exception e) {

                                    }
                                }, throwable -> {

                                });
                    } catch (Exception e) {

                    }
                }, throwable -> System.out.println(throwable.getMessage()));


    }

    /**
     * Both lists get a linear layout and swipe-to-reveal touch handling. The friend list also gets
     * the decoration that draws the letter group titles, while the blacklist gets plain dividers.
     */
    @Override
    public void initView(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        mRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(getActivity())));
        rvBlack.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBlack.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvBlack.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        blackListPter = new ChatBlackListPter((BaseActivity) getActivity());
        // The presenter's view is given as a lambda that returns rvBlack, so whatever the
        // presenter loads ends up in that list.
        blackListPter.attachView(() -> rvBlack);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_maillist;
    }

    @Override
    public void initData() {
        loadFriends();
    }

    @Override
    public void initListener() {
        mBarList.setOnLetterChangeListener(letter -> {
            // -1 means no entry has that letter (or no list has loaded yet), and the list stays
            // where it is.
            int position = adapter == null ? -1 : adapter.getSortLettersFirstPosition(letter);
            if (position != -1) {
                // An offset of 0 puts the group's first item at the very top. The fallback
                // scrollToPosition only brings the item into view.
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);

                } else {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        // Each tap flips the flag and swaps the icon and the visible list. The blacklist is
        // reloaded only when it becomes visible.
        layOpenBlack.setOnClickListener(v -> {
            blackListShown=!blackListShown;
            ivB.setImageResource(blackListShown?R.mipmap.a51:R.mipmap.a50);
            rvBlack.setVisibility(blackListShown?View.VISIBLE:View.GONE);
            mRecyclerView.setVisibility(blackListShown?View.GONE:View.VISIBLE);
            if (blackListShown)
                blackListPter.loadBlackList();
        });
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // A login refresh reloads friends only, through initData. The other two keys reload both
        // the friend list and the presenter's blacklist.
        BroadcastManager.getInstance(getActivity()).registerReceiver("login_ref_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_friend", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadFriends();
                blackListPter.loadBlackList();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_black_list", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadFriends();
                blackListPter.loadBlackList();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("login_ref_data");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_friend");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_black_list");

    }
}
