package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.AppealModel;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.ui.activity.AppealActivity;
import com.torbetix.ai.ui.activity.OrderInfoActivity;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.OrderAppealAdapter;
import com.torbetix.ai.ui.adapter.OrderCustomerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Player-side order screen with three order lists (all, dwc, ywc) and an appeal tab holding four
 * sub-lists. Each order list keeps its own next-page counter. unreadCount is derived only from the
 * "all" list.
 */
public class OrderPlayerFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    XRecyclerView recyViewAll;
    XRecyclerView recyViewDwc;
    XRecyclerView recyViewYwc;
    TextView tvAll;
    TextView tvDwc;
    TextView tvYwc;
    TextView tvAppeal;
    XRecyclerView rvAppealOne;
    XRecyclerView rvAppealTwo;
    XRecyclerView rvAppealThree;
    XRecyclerView rvAppealEasy;
    AutoLinearLayout layAppeal;
    TextView tvProcessing;
    TextView tvSuccessRefund;
    TextView tvReject;
    TextView tvEasy;

    /**
     * tabViews and pageViews are parallel lists, as are subTabViews and subPageViews. Index i of a
     * tab shows page i, so the add order in initView must match the indices passed to selectTab
     * and selectSubTab.
     */
    List<TextView> tabViews = new ArrayList<>();
    List<TextView> subTabViews = new ArrayList<>();
    List<View> pageViews = new ArrayList<>();
    List<View> subPageViews = new ArrayList<>();

    OrderCustomerAdapter allOrderAdapter, pendingOrderAdapter, completedOrderAdapter;
    OrderAppealAdapter appealOneAdapter, appealTwoAdapter, appealThreeAdapter, appealEasyAdapter;

    /**
     * Each counter is the next page to request and starts at 1. Only showOrders advances it, after
     * any non-empty page. With 23 orders, pages 1 and 2 move it to 3, and page 3 returns 3
     * items and moves it to 4.
     */
    int allOrderPage = 1, pendingOrderPage = 1, completedOrderPage = 1;
    int unreadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_player;
    }

    @Override
    public void initView(View view) {
        // The position in each list is the tab index used by the click listeners. Keep both orders
        // in step.
        tabViews.add(tvAll);
        tabViews.add(tvDwc);
        tabViews.add(tvYwc);
        tabViews.add(tvAppeal);

        pageViews.add(recyViewAll);
        pageViews.add(recyViewDwc);
        pageViews.add(recyViewYwc);
        pageViews.add(layAppeal);

        subTabViews.add(tvProcessing);
        subTabViews.add(tvSuccessRefund);
        subTabViews.add(tvReject);
        subTabViews.add(tvEasy);

        subPageViews.add(rvAppealOne);
        subPageViews.add(rvAppealTwo);
        subPageViews.add(rvAppealThree);
        subPageViews.add(rvAppealEasy);

        recyViewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter = new OrderCustomerAdapter(getActivity(), false);
        recyViewAll.setAdapter(allOrderAdapter);

        recyViewDwc.setLayoutManager(new LinearLayoutManager(getActivity()));
        pendingOrderAdapter = new OrderCustomerAdapter(getActivity(), false);
        recyViewDwc.setAdapter(pendingOrderAdapter);

        recyViewYwc.setLayoutManager(new LinearLayoutManager(getActivity()));
        completedOrderAdapter = new OrderCustomerAdapter(getActivity(), false);
        recyViewYwc.setAdapter(completedOrderAdapter);

        rvAppealOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is off for every appeal list because getAppealList takes no page and returns
        // all appeals in one response.
        rvAppealOne.setLoadingMoreEnabled(false);
        appealOneAdapter = new OrderAppealAdapter(getActivity());
        rvAppealOne.setAdapter(appealOneAdapter);

        rvAppealTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealTwo.setLoadingMoreEnabled(false);
        appealTwoAdapter = new OrderAppealAdapter(getActivity());
        rvAppealTwo.setAdapter(appealTwoAdapter);

        rvAppealThree.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealThree.setLoadingMoreEnabled(false);
        appealThreeAdapter = new OrderAppealAdapter(getActivity());
        rvAppealThree.setAdapter(appealThreeAdapter);

        rvAppealEasy.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppealEasy.setLoadingMoreEnabled(false);
        appealEasyAdapter = new OrderAppealAdapter(getActivity());
        rvAppealEasy.setAdapter(appealEasyAdapter);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Resetting a counter to 1 before loading makes showOrders replace that list instead of
        // appending to it. The "ref_order_player" receiver does the same reset.
        BroadcastManager.getInstance(getActivity()).registerReceiver("login_ref_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                allOrderPage = 1;
                loadOrders(2, allOrderPage);
                pendingOrderPage = 1;
                loadOrders(0, pendingOrderPage);
                completedOrderPage = 1;
                loadOrders(1, completedOrderPage);
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_order_player", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                allOrderPage = 1;
                loadOrders(2, allOrderPage);
                pendingOrderPage = 1;
                loadOrders(0, pendingOrderPage);
                completedOrderPage = 1;
                loadOrders(1, completedOrderPage);
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_order_player_appeal", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadAppeals(-1);
            }
        });
        // This receiver exists only when user_type is 1, which is also the value when nothing is
        // stored.
        if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1) {
            BroadcastManager.getInstance(getActivity()).registerReceiver("order_all_read", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String orderIds = "";
                    // Orders are flagged read locally before the request, so the list redraws at
                    // once whether or not the server call succeeds.
                    List<OrderModel> allOrders = allOrderAdapter.getItems();
                    for (OrderModel order : allOrders) {
                        if (order.getDubber_look_up() == 0) {
                            order.setDubber_look_up(1);
                            orderIds += order.getOrder_id() + ",";
                        }
                    }
                    // nothing unread, so there is no id list to send
                    if (orderIds.isEmpty())
                        return;
                    // Drops the trailing comma. For example, "12,15," becomes "12,15".
                    orderIds = orderIds.substring(0, orderIds.length() - 1);
                    allOrderAdapter.notifyDataSetChanged();
                    NetWorkManager.getDubberSide().setOrdersRead(orderIds)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                try {
                                    // unreadCount is zeroed only once the server accepts the
                                    // batch. A failed request keeps the old count.
                                    unreadCount = 0;
                                    if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1)
                                        BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num", unreadCount + "");
                                } catch (Exception ex) {
                                }
                            }, throwable -> {
                                System.out.println(throwable.getMessage());
                            });
                }
            });
        }
    }

    @Override
    public void initData() {
        // The four requests run independently, so responses may arrive and fill the lists in any
        // order.
        loadOrders(2, allOrderPage);
        loadOrders(1, completedOrderPage);
        loadOrders(0, pendingOrderPage);
        loadAppeals(-1);
    }

    @Override
    public void initListener() {
        tvAll.setOnClickListener(v -> selectTab(0));
        tvDwc.setOnClickListener(v -> selectTab(1));
        tvYwc.setOnClickListener(v -> selectTab(2));
        tvAppeal.setOnClickListener(v -> selectTab(3));
        tvProcessing.setOnClickListener(v -> selectSubTab(0));
        tvSuccessRefund.setOnClickListener(v -> selectSubTab(1));
        tvReject.setOnClickListener(v -> selectSubTab(2));
        tvEasy.setOnClickListener(v -> selectSubTab(3));

        // The order is marked read before its detail screen opens, so the unread count drops even
        // if the user backs out at once.
        allOrderAdapter.setOnItemClickListener((view, data, position) -> {
            markOrderRead(data);
            startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("json", JsonMananger.toJson(data)));
        });
        pendingOrderAdapter.setOnItemClickListener((view, data, position) -> {
            markOrderRead(data);
            startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("json", JsonMananger.toJson(data)));
        });
        completedOrderAdapter.setOnItemClickListener((view, data, position) -> {
            markOrderRead(data);
            // Only the completed list passes isShow to the detail screen.
            startActivity(new Intent(getActivity(), OrderInfoActivity.class).putExtra("json", JsonMananger.toJson(data)).putExtra("isShow", true));
        });
        appealEasyAdapter.setOnItemClickListener((view, data, position) -> {
            startActivity(new Intent(getActivity(), AppealActivity.class).putExtra("json", JsonMananger.toJson(data)).putExtra("isShow", true));
        });

        recyViewAll.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                allOrderPage = 1;
                loadOrders(2, allOrderPage);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current counter and does not increment it. A non-empty page
                // in showOrders is what moves it forward.
                loadOrders(2, allOrderPage);
            }
        });

        recyViewDwc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pendingOrderPage = 1;
                loadOrders(0, pendingOrderPage);
            }

            @Override
            public void onLoadMore() {
                loadOrders(0, pendingOrderPage);
            }
        });

        recyViewYwc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                completedOrderPage = 1;
                loadOrders(1, completedOrderPage);
            }

            @Override
            public void onLoadMore() {
                loadOrders(1, completedOrderPage);
            }
        });

        rvAppealOne.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh here clears this one sub-list and refills it only with appeals of the
                // matching state. The other three stay as they are.
                loadAppeals(0);
            }

            @Override
            public void onLoadMore() {
            }
        });

        rvAppealTwo.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(1);
            }

            @Override
            public void onLoadMore() {
            }
        });

        rvAppealThree.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(2);
            }

            @Override
            public void onLoadMore() {
            }
        });

        rvAppealEasy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppeals(3);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * type and page are sent as strings. Results are handled on the main thread. On a network error
     * the list's refresh or load-more is ended, the message printed, and showOrders does not run.
     */
    private void loadOrders(int type, int page) {
        NetWorkManager.getDubberSide().getOrderList("" + type, "" + page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showOrders(type, page, response.string());
                }, throwable -> {
                    (type == 2 ? recyViewAll : type == 1 ? recyViewYwc : recyViewDwc).refreshComplete();
                    System.out.println(throwable.getMessage());
                });
    }

    // type 2 fills the "all" list, 1 the "ywc" list and 0 the "dwc" list
    private void showOrders(int type, int page, String body) {
        try {
            // This runs before parsing, so it still happens when the result is not positive or the
            // body fails to parse.
            if (type == 2)
                recyViewAll.refreshComplete();
            else if (type == 1)
                recyViewYwc.refreshComplete();
            else if (type == 0)
                recyViewDwc.refreshComplete();
            JSONObject data = new JSONObject(body);
            // Only a positive result changes a list. Anything else, or any parse exception, leaves
            // the adapters untouched.
            if (data.getInt("result") > 0) {
                List<OrderModel> orders = JsonMananger.parseArray(data.getString("list"), OrderModel.class);
                if (type == 2) {
                    // Page 1 replaces the list's items, and any later page is appended.
                    if (page == 1)
                        allOrderAdapter.setItems(orders);
                    else
                        allOrderAdapter.addItems(orders);
                    // Any non-empty page moves the counter on, so a short last page is not
                    // requested and appended again.
                    if (orders.size() > 0)
                        allOrderPage += 1;
                } else if (type == 1) {
                    if (page == 1)
                        completedOrderAdapter.setItems(orders);
                    else
                        completedOrderAdapter.addItems(orders);
                    if (orders.size() > 0)
                        completedOrderPage += 1;
                } else if (type == 0) {
                    if (page == 1)
                        pendingOrderAdapter.setItems(orders);
                    else
                        pendingOrderAdapter.addItems(orders);
                    if (orders.size() > 0)
                        pendingOrderPage += 1;
                }
                // The count is rebuilt after any of the three lists loads, but it always counts
                // the "all" list only.
                if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1)
                    updateUnreadCount();
            }
        } catch (Exception e) {
        }
    }

    // -1 clears and fills every appeal list; 0..3 clears and refills only the matching one
    private void loadAppeals(int resultState) {
        NetWorkManager.getDubberSide().getAppealList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        // The cleared list stays empty if the request then fails, returns a
                        // non-positive result or has no appeals.
                        if (resultState == 0) {
                            rvAppealOne.refreshComplete();
                            appealOneAdapter.clearItems();
                        } else if (resultState == 1) {
                            rvAppealTwo.refreshComplete();
                            appealTwoAdapter.clearItems();
                        } else if (resultState == 2) {
                            rvAppealThree.refreshComplete();
                            appealThreeAdapter.clearItems();
                        } else if (resultState == 3) {
                            rvAppealEasy.refreshComplete();
                            appealEasyAdapter.clearItems();
                        } else if (resultState == -1) {
                            appealOneAdapter.clearItems();
                            appealTwoAdapter.clearItems();
                            appealThreeAdapter.clearItems();
                            appealEasyAdapter.clearItems();
                        }
                        JSONObject data = new JSONObject(response.string());
                        if (data.getInt("result") > 0) {
                            List<AppealModel> appeals = JsonMananger.parseArray(data.getString("list"), AppealModel.class);
                            // A null or empty appeal list adds nothing.
                            if (appeals != null && appeals.size() > 0) {
                                if (resultState == -1) {
                                    for (AppealModel model : appeals) {
                                        // State 0 goes to One, 1 to Two and -1 to Three. Every
                                        // other state goes to Easy.
                                        if (model.getAppeal_result_state() == 0) {
                                            appealOneAdapter.addItem(model);
                                        } else if (model.getAppeal_result_state() == 1) {
                                            appealTwoAdapter.addItem(model);
                                        } else if (model.getAppeal_result_state() == -1) {
                                            appealThreeAdapter.addItem(model);
                                        } else {
                                            appealEasyAdapter.addItem(model);
                                        }
                                    }
                                } else {
                                    for (AppealModel model : appeals) {
                                        // In a targeted refresh, Easy takes only state 2, and
                                        // appeals with other unmatched states are left out.
                                        if (model.getAppeal_result_state() == 0 && resultState == 0) {
                                            appealOneAdapter.addItem(model);
                                        } else if (model.getAppeal_result_state() == 1 && resultState == 1) {
                                            appealTwoAdapter.addItem(model);
                                        } else if (model.getAppeal_result_state() == -1 && resultState == 2) {
                                            appealThreeAdapter.addItem(model);
                                        } else if (model.getAppeal_result_state() == 2 && resultState == 3) {
                                            appealEasyAdapter.addItem(model);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }, throwable -> {
                    // A failed request ends the refresh of the one list asked for.
                    if (resultState >= 0)
                        ((XRecyclerView) subPageViews.get(resultState)).refreshComplete();
                    System.out.println(throwable.getMessage());
                });
    }

    /**
     * tabIndex selects one tab. That tab gets the highlight color and its page is shown; every
     * other tab is greyed and its page is removed from layout with GONE. An index outside 0..3
     * hides all pages.
     */
    private void selectTab(int tabIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(Color.parseColor(tabIndex == i ? "#FF6E00" : "#707070"));
            pageViews.get(i).setVisibility(tabIndex == i ? View.VISIBLE : View.GONE);
        }
    }

    private void selectSubTab(int subtabIndex) {
        for (int i = 0; i < subTabViews.size(); i++) {
            subTabViews.get(i).setTextColor(Color.parseColor(subtabIndex == i ? "#FF6E00" : "#707070"));
            subPageViews.get(i).setVisibility(subtabIndex == i ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only unread orders (dubber_look_up 0) are changed. The local flag and count change before the
     * request, and a failed request is only printed.
     */
    private void markOrderRead(OrderModel order) {
        try {
            if (order.getDubber_look_up() == 0) {
                order.setDubber_look_up(1);
                unreadCount -= 1;
                if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1)
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num", unreadCount + "");
                NetWorkManager.getDubberSide().setOrderRead("" + order.getOrder_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                        }, throwable -> {
                            System.out.println(throwable.getMessage());
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The count is rebuilt from scratch on every call. The broadcast is sent only when user_type
     * is 1.
     */
    private void updateUnreadCount() {
        unreadCount = 0;
        try {
            List<OrderModel> allOrders = allOrderAdapter.getItems();
            for (OrderModel order : allOrders)
                if (order.getDubber_look_up() == 0) unreadCount++;
            if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1)
                BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num", unreadCount + "");
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These three receivers were registered without a condition in registerReceivers, and
        // order_all_read for user_type 1.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("login_ref_data");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_order_player");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_order_player_appeal");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("order_all_read");
    }
}
