/*
 * Lists the user's favorite dubbers in a pull-to-refresh list, and opens a dubber's profile when
 * an item is tapped. userList keeps the full result of the last successful load, while the adapter
 * shows either that list or a filtered subset. Loads start from initData, from a pull, or from the
 * refresh and login broadcasts. The query broadcast sent by the parent's search field rebuilds the
 * adapter's contents from userList without a network call. initListener and the query receiver
 * both use the adapter, so they need initData to have run first.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.UserSearchModel;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.QueryPlayerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.widget.SwipeItemLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionPlayerFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {


    XRecyclerView recyView;
    QueryPlayerAdapter adapter;

    /**
     * Starts as an empty list in initData and is replaced on each positive result, so the query
     * filter always has a list to read.
     */
    List<UserSearchModel> userList;

    /**
     * userList and the adapter are replaced only on a positive result. Otherwise the list on
     * screen stays as it was. Any answer or failure ends the pull-to-refresh.
     */
    private void loadPlayers() {
        NetWorkManager.getInstance().getFavoriteDubbers()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // The refresh is ended before parsing, so the spinner stops even if the
                    // response fails to parse.
                    recyView.refreshComplete();
                    try {
                        JSONObject object = new JSONObject(responseBody.string());
                        int result = object.getInt("result");
                        if (result > 0) {
                            UserSearchModel userModel;
                            userList = new ArrayList<>();
                            JSONArray array = new JSONArray(object.getString("list"));
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element holds its dubber as a JSON string under
                                    // "dubber_json", which is parsed as a separate document.
                                    String dubberJson = array.getJSONObject(i).getString("dubber_json");
                                    userModel = JsonMananger.parseObject(dubberJson, UserSearchModel.class);
                                    userList.add(userModel);
                                }
                            }
                            // The full new list replaces what is shown, so any active search
                            // filter is dropped after a reload.
                            adapter.setItems(userList);
                        }
                    } catch (Exception e) {

                    }
                }, throwable -> {
                    recyView.refreshComplete();
                    System.out.println(throwable.getMessage());
                });
    }

    @Override
    public void initView(View view) {
        recyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeItemLayout.setxRecyclerView(recyView);
        recyView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        // Only pull-to-refresh is used. Loading more is disabled, which is why onLoadMore does
        // nothing.
        recyView.setPullRefreshEnabled(true);
        recyView.setLoadingMoreEnabled(false);
        recyView.setNestedScrollingEnabled(false);
        recyView.setHasFixedSize(false);
        recyView.setRefreshProgressStyle(R.drawable.progressbar);
        recyView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                loadPlayers();
            }

        });
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_player;
    }


    @Override
    public void registerReceivers() {

        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_collection_player", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadPlayers();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("login_ref_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadPlayers();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("query_collection_player", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An empty query restores the whole list. Otherwise an item is kept if its phone,
                // as text, or its name contains the query, matching case as typed. For example,
                // "13" keeps any dubber whose phone contains "13".
                String queryString = intent.getStringExtra("String");
                // The adapter is cleared first so that the filter always starts from userList,
                // never from a list already filtered.
                adapter.clearItems();
                if (queryString.equals("")) {
                    adapter.addItems(userList);
                } else {
                    for (UserSearchModel user : userList) {
                        if (("" + user.getUser_phone()).contains(queryString) || user.getUser_name().contains(queryString)) {
                            adapter.addItem(user);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        adapter = new QueryPlayerAdapter(getActivity());
        adapter.setDeleteMode(true);
        userList = new ArrayList<>();
        adapter.setItems(userList);
        recyView.setAdapter(adapter);
        loadPlayers();
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((view, item, position) -> {
            Intent intent = new Intent(getActivity(), PlayerInfoActivity.class);
            // The phone is passed as a string, whatever type the model stores it in.
            intent.putExtra("phone", "" + item.getUser_phone());
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        // The receivers are removed by the same keys they were registered under, so none of them
        // call into this fragment after it is destroyed.
        super.onDestroy();
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_collection_player");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("login_ref_data");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("query_collection_player");

    }
}
