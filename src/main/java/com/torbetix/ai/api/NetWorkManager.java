/*
 * Wraps every server call of the app. Each method packs its arguments, together with the session
 * phone and token, into a request body and passes it to the matching MyApiService method. It
 * returns the Observable without subscribing, so nothing is sent until a caller subscribes. Both
 * instances share one lazily built service and differ only in dubberSide. The session values are
 * read from UIUtils each time a body is built.
 */
package com.torbetix.ai.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.util.UIUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the request bodies for MyApiService. Every body is a JSON object carrying the logged-in
 * user's phone ("user_phone") and token ("token_num") next to the call's own fields; a model passed
 * in as JSON goes in as a nested object. Uploads send the same JSON as the "json" part of a
 * multipart body, with the files as "file" parts.
 * <p>
 * getInstance() acts for the customer side, getDubberSide() for the dubber side:
 * getOrderList and getAppealList reach the customer's or the dubber's endpoint accordingly.
 */
public class NetWorkManager {

    /**
     * Content type of the plain JSON bodies; the multipart "json" part is added as a form field
     * without it.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One generic binary type for every uploaded file, whatever its real format.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Both instances are built at class load and hold only the side flag, no session data.
     */
    private static final NetWorkManager customer = new NetWorkManager(false);
    private static final NetWorkManager dubber = new NetWorkManager(true);
    /**
     * Shared by both instances and built on first use by api().
     */
    private static MyApiService apiService;

    /**
     * True only for the instance returned by getDubberSide().
     */
    private final boolean dubberSide;

    private NetWorkManager(boolean dubberSide) {
        this.dubberSide = dubberSide;
    }

    public static NetWorkManager getInstance() {
        return customer;
    }

    public static NetWorkManager getDubberSide() {
        return dubber;
    }

    /**
     * synchronized so two threads calling first at once still build a single service; later calls
     * return the cached one. Retrofit requires the base URL to end in "/", hence the appended
     * slash. No converter factory is added, so every endpoint takes a RequestBody and returns a
     * raw ResponseBody.
     */
    private static synchronized MyApiService api() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl(AppConst.SERVER + "/")
                    .client(new OkHttpClient.Builder().build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MyApiService.class);
        }
        return apiService;
    }

    // The session fields plus name/value pairs
    private static JSONObject fields(Object... nameValues) {
        // true makes the fastjson object keep insertion order, so the JSON text always starts with
        // user_phone and token_num, followed by the pairs as given.
        JSONObject o = new JSONObject(true);
        // Read on every call, so a change of login shows up in the next request built.
        o.put("user_phone", UIUtils.getUserGuid());
        o.put("token_num", UIUtils.getTokenNum());
        // nameValues must alternate name and value: ("page","1","size","10") puts page=1 and
        // size=10. An odd count throws ArrayIndexOutOfBoundsException, and a non-String name
        // throws ClassCastException. A name equal to a session key replaces that value.
        for (int i = 0; i < nameValues.length; i += 2)
            o.put((String) nameValues[i], nameValues[i + 1]);
        return o;
    }

    private static RequestBody body(Object... nameValues) {
        // With no arguments the body carries only the two session fields.
        return RequestBody.create(JSON_TYPE, fields(nameValues).toJSONString());
    }

    private static RequestBody multipart(JSONObject json, List<String> paths) {
        // The JSON goes first as a plain form field named "json". The files follow in list order,
        // all under the same part name "file".
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("json", json.toJSONString());
        for (String path : paths) {
            // Only the file's name goes into the header; the directory path is not sent.
            File f = new File(path);
            // Built by hand because addFormDataPart rejects a file name that is not ASCII
            Headers h = new Headers.Builder().addUnsafeNonAscii("Content-Disposition",
                    "form-data; name=\"file\"; filename=\"" + f.getName() + "\"").build();
            // The file is read when the request is written, not here, so a missing or unreadable
            // file fails the request at send time rather than this call.
            b.addPart(h, RequestBody.create(FILE_TYPE, f));
        }
        return b.build();
    }

    // ---- token ----

    public Observable<ResponseBody> getToken(String phone, String password, String systemInfo) {
        // The session fields go along even before any login, holding whatever UIUtils returns at
        // that point.
        return api().getToken(body("phone", phone, "password", password, "systeminfo", systemInfo));
    }

    /** Logs in with a WeChat code, or, when a user is logged in, binds the WeChat account to them. */
    public Observable<ResponseBody> getTokenFromWechat(String code, String systemInfo) {
        return api().getTokenFromWechat(body("code", code, "systeminfo", systemInfo));
    }

    public Observable<ResponseBody> getTokenFromQq(String accessToken, String openid, String nickname, String genderType, String area, String figureurl, String systemInfo) {
        // The account's profile values go as separate top-level fields, all as the Strings given.
        return api().getTokenFromQq(body("access_token", accessToken, "openid", openid, "nickname", nickname,
                "gender_type", genderType, "area", area, "figureurl", figureurl, "systeminfo", systemInfo));
    }

    /**
     * The body has the same four fields for both providers; only the endpoint differs.
     */
    public Observable<ResponseBody> bindPhoneWechat(String phone, String password, String code, String openid) {
        return api().bindPhoneFromWechat(body("phone", phone, "password", password, "code", code, "openid", openid));
    }

    public Observable<ResponseBody> bindPhoneQq(String phone, String password, String code, String openid) {
        return api().bindPhoneFromQq(body("phone", phone, "password", password, "code", code, "openid", openid));
    }

    /** Clears the session's token (logout). */
    public Observable<ResponseBody> clearToken() {
        // An empty argument list, so the session's own phone and token tell the server what to
        // clear.
        return api().clearToken(body());
    }

    // ---- sms ----

    public Observable<ResponseBody> sendSmsCode(String phone) {
        // Only phone is added, and the session fields go along even when no one is logged in.
        return api().sendSms(body("phone", phone));
    }

    // ---- user ----

    public Observable<ResponseBody> registerUser(String phone, String password, String code, String email, String gender, String inviteCode) {
        // Argument names map to server keys: email becomes user_email, gender becomes user_gender
        // and inviteCode becomes invite_code.
        return api().registerUser(body("phone", phone, "password", password, "code", code,
                "user_email", email, "user_gender", gender, "invite_code", inviteCode));
    }

    public Observable<ResponseBody> resetPassword(String phone, String password, String code) {
        // Same fields as the bind calls, sent to the updatePassword endpoint.
        return api().updatePassword(body("phone", phone, "password", password, "code", code));
    }

    /**
     * Updates the user from a UserInfoModel JSON. path is "", a picked image, or the portrait the
     * server last gave (EditDataActivity passes user_portrait back); only a local file is uploaded
     * as the avatar.
     */
    public Observable<ResponseBody> updateUser(String userJson, String path) {
        // JSON.parse turns the text into a nested object, so the server gets "user":{...} rather
        // than a quoted string. Text that is not JSON throws here, before any request exists.
        JSONObject json = fields("user", JSON.parse(userJson));
        // new File("").isFile() is false, as it is for a portrait path that does not exist
        // locally. Both cases send plain JSON with no file part.
        if (path == null || !new File(path).isFile())
            return api().updateUser(RequestBody.create(JSON_TYPE, json.toJSONString()));
        // A local file goes as multipart: the same JSON in the "json" part plus one "file" part.
        return api().updateUser(multipart(json, Collections.singletonList(path)));
    }

    public Observable<ResponseBody> setWorkState(String state) {
        // The value is passed through unchanged under user_work_state; setHostingState uses
        // user_state on another endpoint.
        return api().updateWorkState(body("user_work_state", state));
    }

    public Observable<ResponseBody> setHostingState(String state) {
        return api().updateUserState(body("user_state", state));
    }

    public Observable<ResponseBody> getPlayerInfo(String phone) {
        // phone here names the dubber to look up; the caller's own phone still goes as user_phone.
        return api().retrieveDubberByPhone(body("phone", phone));
    }

    public Observable<ResponseBody> getTop10() {
        return api().retrieveTop10Users(body());
    }

    public Observable<ResponseBody> listNewestDubbers(String page, String size) {
        // page and size are Strings, so they go into the JSON as strings, not numbers.
        return api().retrieveDubbersDescByDateTime(body("page", page, "size", size));
    }

    public Observable<ResponseBody> searchDubbers(String key, String page, String size) {
        return api().retrieveDubbers(body("key", key, "page", page, "size", size));
    }

    public Observable<ResponseBody> getSuperTel() {
        return api().retrieveSuperUsers(body());
    }

    public Observable<ResponseBody> getDubberPoints() {
        return api().dubberPoints(body());
    }

    public Observable<ResponseBody> getCustomerPoints() {
        return api().customerPoints(body());
    }

    /**
     * Reaches the dubberMoney endpoint whichever instance it is called on; only getOrderList and
     * getAppealList depend on the side.
     */
    public Observable<ResponseBody> getBalance() {
        return api().dubberMoney(body());
    }

    public Observable<ResponseBody> withdrawCash(String amount, String code) {
        // amount is sent as the String given, with no parsing here.
        return api().dubberCash(body("amount", amount, "code", code));
    }

    public Observable<ResponseBody> getCashLog() {
        return api().retrieveDubberCashLog(body());
    }

    /** month is "yyyy-MM". */
    public Observable<ResponseBody> getCashLogByMonth(String month) {
        return api().retrieveDubberCashLogByDateTime(body("month", month));
    }

    // ---- voice ----

    public Observable<ResponseBody> getVoiceTypes() {
        return api().retrieveVoiceType(body());
    }

    /** arrayJson: the user's MyClassModel list, stored as the user_voice_type string. */
    public Observable<ResponseBody> updateVoiceTypes(String arrayJson) {
        // The list goes as one JSON string value, not as a nested array, unlike the models that
        // updateUser or saveFriend parse first.
        return api().updateVoiceType(body("user_voice_type", arrayJson));
    }

    /** Each filter is a csv of nums ("" = any); gender is "0", "1" or "0,1". */
    public Observable<ResponseBody> searchVoices(String subject, String language, String gender, String dialect, String page, String size) {
        // gender maps to voice_type. For example, gender "0,1" with every other filter "" asks for
        // both genders across all subjects, languages and dialects.
        return api().retrievePublicVoicesByType(body("voice_subject_matter", subject, "voice_language", language,
                "voice_type", gender, "voice_dialect", dialect, "page", page, "size", size));
    }

    public Observable<ResponseBody> searchByKeyword(String key, String page, String size) {
        return api().retrievePublicVoicesByKey(body("key", key, "page", page, "size", size));
    }

    public Observable<ResponseBody> listNewestVoices(String page, String size) {
        return api().retrievePublicVoicesDescByDateTime(body("page", page, "size", size));
    }

    public Observable<ResponseBody> getMyPublicVoices() {
        return api().retrievePublicVoicesByUserPhone(body());
    }

    public Observable<ResponseBody> deletePublicVoice(String id) {
        return api().deletePublicVoice(body("id", id));
    }

    /** Reports one play of a public sample. */
    public Observable<ResponseBody> playVoice(int id) {
        // id is an int, so it goes as a JSON number, unlike the String ids of the delete calls.
        return api().playVoice(body("id", id));
    }

    public Observable<ResponseBody> uploadVoiceFile(String voiceshareJson, String path) {
        // Always multipart, with the parsed voiceshare in "json" and exactly one "file" part.
        // Unlike in updateUser the path is not checked, so a bad path fails only when the request
        // is sent.
        return api().createVoiceShare(multipart(fields("voiceshare", JSON.parse(voiceshareJson)), Collections.singletonList(path)));
    }

    public Observable<ResponseBody> getVoiceShares() {
        return api().retrieveVoiceShares(body());
    }

    /** Deletes one of the user's voice shares. */
    public Observable<ResponseBody> deleteVoiceShare(String id) {
        return api().deleteVoiceShare(body("id", id));
    }

    // ---- favorite ----

    public Observable<ResponseBody> addFavoriteVoice(String voiceId, String voiceName, String voiceJson) {
        // voiceJson goes as a string field; it is not parsed into a nested object.
        return api().createFavoriteVoice(body("voice_id", voiceId, "voice_name", voiceName, "voice_json", voiceJson));
    }

    public Observable<ResponseBody> getFavoriteVoices() {
        return api().retrieveFavoriteVoices(body());
    }

    public Observable<ResponseBody> removeFavorite(String id) {
        return api().deleteFavoriteVoice(body("id", id));
    }

    /**
     * Sends the same request as addCollection: createFavoriteDubber with dubber_phone.
     */
    public Observable<ResponseBody> collectPlayer(String dubberPhone) {
        return api().createFavoriteDubber(body("dubber_phone", dubberPhone));
    }

    public Observable<ResponseBody> addCollection(String dubberPhone) {
        return api().createFavoriteDubber(body("dubber_phone", dubberPhone));
    }

    public Observable<ResponseBody> getFavoriteDubbers() {
        return api().retrieveFavoriteDubbers(body());
    }

    public Observable<ResponseBody> deleteCollection(String dubberPhone) {
        // Deletes by dubber_phone, not by a favorite id as removeFavorite does.
        return api().deleteFavoriteDubber(body("dubber_phone", dubberPhone));
    }

    // ---- friend / blacklist ----

    public Observable<ResponseBody> saveFriend(String friendJson) {
        // friendJson is parsed into a nested "friend" object; addToBlacklist sends the same shape
        // to another endpoint.
        return api().createFriend(body("friend", JSON.parse(friendJson)));
    }

    public Observable<ResponseBody> getFriendList() {
        return api().retrieveFriends(body());
    }

    /** Deletes a friend. */
    public Observable<ResponseBody> deleteFriend(String friendPhone) {
        return api().deleteFriend(body("friend_phone", friendPhone));
    }

    public Observable<ResponseBody> addToBlacklist(String friendJson) {
        return api().createBlacklist(body("friend", JSON.parse(friendJson)));
    }

    public Observable<ResponseBody> getBlackList() {
        return api().retrieveBlacklist(body());
    }

    /** Takes a phone off the blacklist. */
    public Observable<ResponseBody> removeFromBlacklist(String friendPhone) {
        return api().deleteBlacklist(body("friend_phone", friendPhone));
    }

    public Observable<ResponseBody> checkBlacklist(String friendPhone) {
        return api().retrieveBlacklistByPhone(body("friend_phone", friendPhone));
    }

    // ---- doc ----

    public Observable<ResponseBody> addManuScript(String docJson) {
        // The doc model goes nested under "doc", while updateManuScript sends id, content and name
        // as flat fields.
        return api().createDoc(body("doc", JSON.parse(docJson)));
    }

    public Observable<ResponseBody> getManuScripts() {
        return api().retrieveDocs(body());
    }

    public Observable<ResponseBody> updateManuScript(String id, String content, String name) {
        return api().updateDoc(body("id", id, "doc_content", content, "doc_name", name));
    }

    public Observable<ResponseBody> deleteManuScript(String id) {
        return api().deleteDoc(body("id", id));
    }

    public Observable<ResponseBody> getDocConsult() {
        return api().retrieveDocConsult(body());
    }

    // ---- order / appeal ----

    /** payType "1" Alipay, "2" WeChat. */
    public Observable<ResponseBody> createPayOrder(String orderJson, String payType) {
        // The parsed order goes nested next to a flat pay_type string.
        return api().createOrder(body("order", JSON.parse(orderJson), "pay_type", payType));
    }

    /** type "2" all, "0" in progress, "1" completed; 10 per page. */
    public Observable<ResponseBody> getOrderList(String type, String page) {
        // One body serves both sides; dubberSide only picks the endpoint. For example,
        // getDubberSide().getOrderList("2","1") asks the dubber endpoint for page 1 of all orders.
        RequestBody b = body("type", type, "page", page);
        return dubberSide ? api().retrieveOrdersByDubber(b) : api().retrieveOrdersByCustomer(b);
    }

    public Observable<ResponseBody> getAppealList() {
        // body() is built only inside the branch that runs, so exactly one body is created.
        return dubberSide ? api().retrieveAppealByDubberPhone(body()) : api().retrieveAppealByCustomerPhone(body());
    }

    /** orderIds: one order_id or a csv of them. */
    public Observable<ResponseBody> markOrderRead(String orderIds) {
        // Customer-side read marker on lookupOrder. setOrderRead and setOrdersRead send the same
        // order_ids key to the dubber endpoint.
        return api().lookupOrder(body("order_ids", orderIds));
    }

    public Observable<ResponseBody> setOrderRead(String orderId) {
        return api().lookupOrdersByDubber(body("order_ids", orderId));
    }

    public Observable<ResponseBody> setOrdersRead(String orderIds) {
        return api().lookupOrdersByDubber(body("order_ids", orderIds));
    }

    public Observable<ResponseBody> deleteOrder(String orderId) {
        // Uses the singular key order_id, while the read markers use order_ids.
        return api().deleteOrderByCustomer(body("order_id", orderId));
    }

    public Observable<ResponseBody> submitEvaluation(String orderId, String server, String quality, String speed) {
        // The three ratings go as the Strings given, with no range check here.
        return api().appraiseOrder(body("order_id", orderId, "server", server, "quality", quality, "speed", speed));
    }

    public Observable<ResponseBody> submitAppeal(String appealJson, List<String> paths) {
        // Multipart with the parsed appeal in "json" and one "file" part per path; an empty list
        // sends the JSON alone.
        return api().appealOrder(multipart(fields("appeal", JSON.parse(appealJson)), paths));
    }

    // ---- misc ----

    /** since: "yyyy-MM-dd HH:mm:ss". */
    public Observable<ResponseBody> getPublicMessages(String since) {
        return api().retrievePublicMessages(body("since", since));
    }

    public Observable<ResponseBody> submitFeedback(String suggestionJson) {
        // The suggestion is parsed and sent nested under "suggestion".
        return api().createSuggestion(body("suggestion", JSON.parse(suggestionJson)));
    }

    public Observable<ResponseBody> getAppVersion() {
        // Sends only the session fields, whatever the login state.
        return api().retrieveVersion(body());
    }
}
