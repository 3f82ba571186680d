// Stand-in for the NetEase IM SDK and its server: an in-process store, static and shared by every client
// in the JVM. One account is logged in at a time; observers belong to the account logged in when they
// were registered (observers registered before any login go to the next account that logs in). A message
// sent to an account is filed in both parties' history and recent contacts and handed to the receiver's
// observers. Callbacks and observers run on the main thread. The backend stand-in calls it as the server
// calls the IM service: setToken() registers the token an account logs in with, sendFrom() sends as any
// account, setBlackListed() keeps an account's blacklist.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalImServer implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, FriendService {
    /** NIM response codes. */
    private static final int CODE_WRONG_LOGIN = 302;
    private static final int CODE_NOT_LOGGED_IN = 1000;

    private static final LocalImServer INSTANCE = new LocalImServer();

    /** Key under which observers registered with nobody logged in wait for the next login. */
    private static final String NO_ACCOUNT = "";

    private String currentAccount;
    /** account -> other party -> messages in sending order */
    private final Map<String, Map<String, List<LocalMessage>>> history = new HashMap<>();
    /** account -> contact -> conversation */
    private final Map<String, Map<String, LocalRecentContact>> recents = new HashMap<>();
    private final Map<String, String> chattingAccounts = new HashMap<>();
    private final Map<String, List<String>> blackLists = new HashMap<>();
    /** account -> the token the app server registered for it */
    private final Map<String, String> tokens = new HashMap<>();

    private final Map<String, List<Observer<List<IMMessage>>>> receiveObservers = new HashMap<>();
    private final Map<String, List<Observer<List<RecentContact>>>> recentObservers = new HashMap<>();
    private final Map<String, List<Observer<IMMessage>>> statusObservers = new HashMap<>();
    private final Map<String, List<Observer<StatusCode>>> onlineObservers = new HashMap<>();

    public static LocalImServer get() {
        return INSTANCE;
    }

    public synchronized String currentAccount() {
        return currentAccount;
    }

    // ---- AuthService ----

    /** An account logs in with the token registered for it; the previous account, if another, goes offline. */
    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        String account = info.getAccount();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(info.getToken()) || !info.getToken().equals(tokens.get(account))) {
            notifyOnline(account == null ? NO_ACCOUNT : account, StatusCode.PWD_ERROR);
            return new Result<>(null, CODE_WRONG_LOGIN);
        }
        if (currentAccount != null && !currentAccount.equals(account)) {
            chattingAccounts.remove(currentAccount);
            notifyOnline(currentAccount, StatusCode.UNLOGIN);
        }
        currentAccount = account;
        adoptPendingObservers(account);
        notifyOnline(account, StatusCode.LOGINING);
        notifyOnline(account, StatusCode.LOGINED);
        return new Result<>(info, 200);
    }

    @Override
    public synchronized void logout() {
        if (currentAccount != null) {
            String account = currentAccount;
            currentAccount = null;
            chattingAccounts.remove(account);
            notifyOnline(account, StatusCode.UNLOGIN);
        }
    }

    /** What the IM server does when the logged-in account logs in on another device: this client goes offline, kicked out. */
    public synchronized void kickOut() {
        if (currentAccount != null) {
            String account = currentAccount;
            currentAccount = null;
            chattingAccounts.remove(account);
            notifyOnline(account, StatusCode.KICKOUT);
        }
    }

    // ---- AuthServiceObserver ----

    @Override
    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(onlineObservers, observer, register);
    }

    // ---- MsgService ----

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        LocalMessage sent = (LocalMessage) message;
        if (currentAccount == null) {
            sent.status = MsgStatusEnum.fail;
            return new Result<>(null, CODE_NOT_LOGGED_IN);
        }
        deliver(currentAccount, sent);
        return new Result<>(null, 200);
    }

    /** The IM server's token call, as the app's backend makes it: the account logs in with this token from now on. */
    public synchronized void setToken(String account, String token) {
        tokens.put(account, token);
    }

    /** The IM server's send call, as the app's backend makes it: a text message from one account to another. */
    public synchronized void sendFrom(String from, String to, String text) {
        deliver(from, new LocalMessage(to, SessionTypeEnum.P2P, from, text, System.currentTimeMillis()));
    }

    private void deliver(String from, LocalMessage sent) {
        String to = sent.sessionId;
        sent.fromAccount = from;
        sent.status = MsgStatusEnum.success;
        if (!conversation(from, to).contains(sent)) {
            conversation(from, to).add(sent);
        }
        LocalRecentContact own = recent(from, to);
        own.update(sent);
        notifyEach(statusObservers.get(from), sent);
        notifyEach(recentObservers.get(from), Collections.<RecentContact>singletonList(own.copy()));

        LocalMessage received = sent.copyFor(from);
        boolean open = from.equals(chattingAccounts.get(to));
        received.status = open ? MsgStatusEnum.read : MsgStatusEnum.unread;
        conversation(to, from).add(received);
        LocalRecentContact theirs = recent(to, from);
        theirs.update(received);
        if (!open) {
            theirs.unreadCount++;
        }
        notifyEach(receiveObservers.get(to), Collections.<IMMessage>singletonList(received));
        notifyEach(recentObservers.get(to), Collections.<RecentContact>singletonList(theirs.copy()));
    }

    /** An anchor time of 0 means "now". The result is in time order when asc is true. */
    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        if (currentAccount == null) {
            return new Result<>(null, CODE_NOT_LOGGED_IN);
        }
        LocalMessage a = (LocalMessage) anchor;
        List<IMMessage> found = new ArrayList<>();
        for (LocalMessage m : conversation(currentAccount, a.sessionId)) {
            if (m.uuid.equals(a.uuid)) {
                continue;
            }
            boolean wanted = direction == QueryDirectionEnum.QUERY_OLD
                    ? a.time == 0 || m.time <= a.time
                    : m.time >= a.time;
            if (wanted) {
                found.add(m);
            }
        }
        if (found.size() > limit) {
            found = direction == QueryDirectionEnum.QUERY_OLD
                    ? found.subList(found.size() - limit, found.size())
                    : found.subList(0, limit);
        }
        List<IMMessage> result = new ArrayList<>(found);
        if (!asc) {
            Collections.reverse(result);
        }
        return new Result<>(result, 200);
    }

    /** Newest conversation first. */
    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        if (currentAccount == null) {
            return new Result<>(null, CODE_NOT_LOGGED_IN);
        }
        List<LocalRecentContact> list = new ArrayList<>(recentsOf(currentAccount).values());
        Collections.sort(list, (x, y) -> Long.compare(y.time, x.time));
        List<RecentContact> result = new ArrayList<>();
        for (LocalRecentContact contact : list) {
            result.add(contact.copy());
        }
        return new Result<>(result, 200);
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        if (currentAccount == null) {
            return;
        }
        chattingAccounts.put(currentAccount, sessionType == SessionTypeEnum.P2P ? account : null);
        if (sessionType != SessionTypeEnum.P2P) {
            return;
        }
        LocalRecentContact contact = recentsOf(currentAccount).get(account);
        if (contact != null && contact.unreadCount > 0) {
            contact.unreadCount = 0;
            for (LocalMessage m : conversation(currentAccount, account)) {
                if (m.status == MsgStatusEnum.unread) {
                    m.status = MsgStatusEnum.read;
                }
            }
            notifyEach(recentObservers.get(currentAccount), Collections.<RecentContact>singletonList(contact.copy()));
        }
    }

    // ---- MsgServiceObserve ----

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public synchronized void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public synchronized void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    // ---- FriendService ----

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackListOf(currentAccount));
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (currentAccount == null) {
            return new Result<>(null, CODE_NOT_LOGGED_IN);
        }
        blackListOf(currentAccount).remove(account);
        return new Result<>(null, 200);
    }

    /** The IM server's blacklist call, as the app's backend makes it to keep account's blacklist in step with its own. */
    public synchronized void setBlackListed(String account, String other, boolean black) {
        List<String> list = blackListOf(account);
        list.remove(other);
        if (black) {
            list.add(other);
        }
    }

    // ---- store ----

    private List<LocalMessage> conversation(String account, String other) {
        Map<String, List<LocalMessage>> sessions = history.get(account);
        if (sessions == null) {
            sessions = new HashMap<>();
            history.put(account, sessions);
        }
        List<LocalMessage> list = sessions.get(other);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(other, list);
        }
        return list;
    }

    private Map<String, LocalRecentContact> recentsOf(String account) {
        Map<String, LocalRecentContact> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        return map;
    }

    private LocalRecentContact recent(String account, String contactId) {
        Map<String, LocalRecentContact> map = recentsOf(account);
        LocalRecentContact contact = map.get(contactId);
        if (contact == null) {
            contact = new LocalRecentContact(contactId);
            map.put(contactId, contact);
        }
        return contact;
    }

    private List<String> blackListOf(String account) {
        String key = account == null ? NO_ACCOUNT : account;
        List<String> list = blackLists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            blackLists.put(key, list);
        }
        return list;
    }

    // ---- observers ----

    private <T> void observe(Map<String, List<Observer<T>>> observers, Observer<T> observer, boolean register) {
        if (register) {
            // An observer is filed under whichever account is logged in when it registers, so it
            // stops getting that account's successor's events once another account logs in. The
            // SDK instead keeps an observer registered across logins until it is unregistered.
            String key = currentAccount == null ? NO_ACCOUNT : currentAccount;
            List<Observer<T>> list = observers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(key, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            for (List<Observer<T>> list : observers.values()) {
                list.remove(observer);
            }
        }
    }

    private void adoptPendingObservers(String account) {
        adopt(receiveObservers, account);
        adopt(recentObservers, account);
        adopt(statusObservers, account);
        adopt(onlineObservers, account);
    }

    private <T> void adopt(Map<String, List<Observer<T>>> observers, String account) {
        List<Observer<T>> pending = observers.remove(NO_ACCOUNT);
        if (pending == null) {
            return;
        }
        List<Observer<T>> list = observers.get(account);
        if (list == null) {
            observers.put(account, pending);
        } else {
            for (Observer<T> observer : pending) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            }
        }
    }

    private void notifyOnline(String account, StatusCode status) {
        notifyEach(onlineObservers.get(account), status);
    }

    private <T> void notifyEach(List<Observer<T>> observers, T event) {
        if (observers == null) {
            return;
        }
        for (Observer<T> observer : new ArrayList<>(observers)) {
            onMainThread(() -> observer.onEvent(event));
        }
    }

    static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** A call whose outcome is known when it returns; the callback gets it on the main thread. */
    private static class Result<T> implements InvocationFuture<T> {
        private final T value;
        private final int code;

        Result(T value, int code) {
            this.value = value;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            onMainThread(() -> {
                if (code == 200) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(code);
                }
            });
        }
    }
}
