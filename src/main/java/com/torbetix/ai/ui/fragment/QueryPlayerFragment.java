/*
 * Searches users by a code and lists the matches. A search starts only when the "ref_q_player"
 * broadcast arrives, and its "String" extra is used as the code. searchPlayers requests with the
 * fixed arguments "1" and "20". When the response's result field is positive, it parses
 * "voicelist" and shows it in a new adapter. Tapping a row opens PlayerInfoActivity with that
 * user's phone in the "phone" extra.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryPlayerFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    RecyclerView rvPlayer;

    QueryPlayerAdapter adapter;
    /**
     * Replaced on each successful search and never left null after one, because a failed parse
     * falls back to an empty list.
     */
    List<UserSearchModel> searchResults;

    private void searchPlayers(String searchCode) {
        NetWorkManager.getInstance().searchDubbers(searchCode, "1", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        body -> {
                            try {
                                JSONObject object = new JSONObject(body.string());
                                // A result of zero or less, or any exception while reading or
                                // parsing the body, leaves the previous list on screen; network
                                // errors are only printed.
                                if (object.getInt("result") > 0) {
                                    searchResults = JsonMananger.parseArray(object.getString("voicelist"), UserSearchModel.class);
                                    if (searchResults == null) {
                                        searchResults = new ArrayList<>();
                                    }
                                    // Each successful search builds a new adapter and click
                                    // listener and sets them on the list, replacing the earlier
                                    // ones.
                                    adapter = new QueryPlayerAdapter(getActivity());
                                    adapter.setItems(searchResults);
                                    rvPlayer.setAdapter(adapter);
                                    adapter.setOnItemClickListener((view, model, position) -> {
                                        Intent intent = new Intent(getActivity(), PlayerInfoActivity.class);
                                        // Appending an empty string makes the extra a String,
                                        // whatever type getUser_phone returns.
                                        intent.putExtra("phone", model.getUser_phone() + "");
                                        startActivity(intent);

                                    });

                                }
                            } catch (Exception e) {
                            }
                        }
                        , e -> System.out.println(e.getMessage()));
    }

    @Override
    public void initView(View v) {
        rvPlayer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPlayer.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        // The super call keeps the base class's own receiver registration before this one is
        // added.
        super.registerReceivers();
        BroadcastManager.getInstance(getActivity())
                .registerReceiver("ref_q_player", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        searchPlayers(intent.getStringExtra("String"));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_player;
    }
}
