/*
 * Declares the HTTP endpoints for a Retrofit proxy. Every method POSTs the caller-built
 * RequestBody to a path under maventsvoice/ and returns the raw ResponseBody in an RxJava
 * Observable. The paths have no leading slash, so Retrofit resolves them against the base URL,
 * which must end with a slash. No method parses or checks anything: callers choose the body's
 * content type and subscribe to send the request.
 */
package com.torbetix.ai.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyApiService {

    // 修改配音师工作状态
    @POST("maventsvoice/user/updateworkstate.do")
    Observable<ResponseBody> updateWorkState(@Body RequestBody requestBody);
    // 删除公共语音
    @POST("maventsvoice/voice/deletepublic.do")
    Observable<ResponseBody> deletePublicVoice(@Body RequestBody requestBody);
    // 增加文档
    @POST("maventsvoice/doc/create.do")
    Observable<ResponseBody> createDoc(@Body RequestBody requestBody);

    // 增加朋友
    @POST("maventsvoice/friend/create.do")
    Observable<ResponseBody> createFriend(@Body RequestBody requestBody);

    /**
     * Differs from retrieveAppealByCustomerPhone only in its path; the body is sent unchanged, so
     * which phone field it carries is up to the caller.
     */
    @POST("maventsvoice/order/retrieveappealbydphone.do")
    Observable<ResponseBody> retrieveAppealByDubberPhone(@Body RequestBody requestBody);

    // 用户注册
    @POST("maventsvoice/user/reg.do")
    Observable<ResponseBody> registerUser(@Body RequestBody requestBody);

    /**
     * Reads friends; createFriend above and deleteFriend below change the same friend/ resource,
     * so a list fetched earlier can be stale after either call.
     */
    @POST("maventsvoice/friend/retrieve.do")
    Observable<ResponseBody> retrieveFriends(@Body RequestBody requestBody);

    //获取配音师列表
    @POST("maventsvoice/user/retrievedubber.do")
    Observable<ResponseBody> retrieveDubbers(@Body RequestBody requestBody);

    /**
     * Has the same parameter and return as retrieveDubbers; only the path differs, so any ordering
     * of the result is set by the server, not here.
     */
    @POST("maventsvoice/user/retrievedubberdescdatetime.do")
    Observable<ResponseBody> retrieveDubbersDescByDateTime(@Body RequestBody requestBody);

    @POST("maventsvoice/favorite/deletevoice.do")
    Observable<ResponseBody> deleteFavoriteVoice(@Body RequestBody requestBody);
    //获取公共消息
    @POST("maventsvoice/publicmessage/retrieve.do")
    Observable<ResponseBody> retrievePublicMessages(@Body RequestBody requestBody);

    @POST("maventsvoice/voice/retrievepublicbyuserphone.do")
    Observable<ResponseBody> retrievePublicVoicesByUserPhone(@Body RequestBody requestBody);
    @POST("maventsvoice/order/retrieveappealbycphone.do")
    Observable<ResponseBody> retrieveAppealByCustomerPhone(@Body RequestBody requestBody);

    // 获取收藏的配音师
    @POST("maventsvoice/favorite/retrievedubber.do")
    Observable<ResponseBody> retrieveFavoriteDubbers(@Body RequestBody requestBody);
    /**
     * Adds a favorite dubber; deleteFavoriteDubber and retrieveFavoriteDubbers use the same
     * favorite/ prefix with dubber in the path.
     */
    @POST("maventsvoice/favorite/createdubber.do")
    Observable<ResponseBody> createFavoriteDubber(@Body RequestBody requestBody);
    @POST("maventsvoice/user/retrievedubbercashlog.do")
    Observable<ResponseBody> retrieveDubberCashLog(@Body RequestBody requestBody);

    // 通过常用方式登录
    @POST("maventsvoice/token/gettoken.do")
    Observable<ResponseBody> getToken(@Body RequestBody requestBody);

    // 删除朋友
    @POST("maventsvoice/friend/delete.do")
    Observable<ResponseBody> deleteFriend(@Body RequestBody requestBody);

    /**
     * One of the token/ binding calls; bindPhoneFromWechat further down posts to the matching
     * wechat path with the same body type.
     */
    @POST("maventsvoice/token/bindingphonefromqq.do")
    Observable<ResponseBody> bindPhoneFromQq(@Body RequestBody requestBody);
    @POST("maventsvoice/user/updatepwd.do")
    Observable<ResponseBody> updatePassword(@Body RequestBody requestBody);

    //修改用户账户状态
    @POST("maventsvoice/user/updatestate.do")
    Observable<ResponseBody> updateUserState(@Body RequestBody requestBody);

    //根据类型查询公共语音
    @POST("maventsvoice/voice/retrievepublicbytype.do")
    Observable<ResponseBody> retrievePublicVoicesByType(@Body RequestBody requestBody);
    /**
     * Same signature as retrieveDubberCashLog; the two differ only in path, so the body must carry
     * whatever fields this path expects.
     */
    @POST("maventsvoice/user/retrievedubbercashlogdatetime.do")
    Observable<ResponseBody> retrieveDubberCashLogByDateTime(@Body RequestBody requestBody);
    @POST("maventsvoice/order/retrievebydubber.do")
    Observable<ResponseBody> retrieveOrdersByDubber(@Body RequestBody requestBody);
    @POST("maventsvoice/voice/retrievepublicdescdatetime.do")
    Observable<ResponseBody> retrievePublicVoicesDescByDateTime(@Body RequestBody requestBody);

    @POST("maventsvoice/user/retrievedubberbyphone.do")
    Observable<ResponseBody> retrieveDubberByPhone(@Body RequestBody requestBody);

    //删除收藏的配音师
    @POST("maventsvoice/favorite/deletedubber.do")
    Observable<ResponseBody> deleteFavoriteDubber(@Body RequestBody requestBody);

    // 清空用户token
    @POST("maventsvoice/token/cleartoken.do")
    Observable<ResponseBody> clearToken(@Body RequestBody requestBody);

    //获取最新版本信息
    @POST("maventsvoice/version/retrieve.do")
    Observable<ResponseBody> retrieveVersion(@Body RequestBody requestBody);

    /**
     * Removes a share made through createVoiceShare below. A non-2xx status reaches the subscriber
     * as an error, while a failure reported inside a successful body has to be parsed by the
     * caller.
     */
    @POST("maventsvoice/voice/deletevoiceshare.do")
    Observable<ResponseBody> deleteVoiceShare(@Body RequestBody requestBody);

    @POST("maventsvoice/suggestion/create.do")
    Observable<ResponseBody> createSuggestion(@Body RequestBody requestBody);

    // 获取文档
    @POST("maventsvoice/doc/retrieve.do")
    Observable<ResponseBody> retrieveDocs(@Body RequestBody requestBody);

    @POST("maventsvoice/order/customerdelete.do")
    Observable<ResponseBody> deleteOrderByCustomer(@Body RequestBody requestBody);

    /**
     * Like every method here, this request starts only when the returned Observable is subscribed,
     * and each new subscription posts again.
     */
    @POST("maventsvoice/sendsms/send.do")
    Observable<ResponseBody> sendSms(@Body RequestBody requestBody);

    @POST("maventsvoice/favorite/createvoice.do")
    Observable<ResponseBody> createFavoriteVoice(@Body RequestBody requestBody);

    @POST("maventsvoice/favorite/retrievevoice.do")
    Observable<ResponseBody> retrieveFavoriteVoices(@Body RequestBody requestBody);

    //创建语音分享
    @POST("maventsvoice/voice/createvoiceshare.do")
    Observable<ResponseBody> createVoiceShare(@Body RequestBody requestBody);

    @POST("maventsvoice/voice/updatevoicetype.do")
    Observable<ResponseBody> updateVoiceType(@Body RequestBody requestBody);
    /**
     * Reads voice types; updateVoiceType above writes them through the same voice/ prefix.
     */
    @POST("maventsvoice/voice/retrievevoicetype.do")
    Observable<ResponseBody> retrieveVoiceType(@Body RequestBody requestBody);

    @POST("maventsvoice/token/bindingphonefromwechat.do")
    Observable<ResponseBody> bindPhoneFromWechat(@Body RequestBody requestBody);


    /**
     * Like dubberCash and dubberPoints further down, it posts under user/ and returns the response
     * unparsed.
     */
    @POST("maventsvoice/user/dubbermoney.do")
    Observable<ResponseBody> dubberMoney(@Body RequestBody requestBody);
    @POST("maventsvoice/user/retrievetop10.do")
    Observable<ResponseBody> retrieveTop10Users(@Body RequestBody requestBody);
    @POST("maventsvoice/user/retrievesuper.do")
    Observable<ResponseBody> retrieveSuperUsers(@Body RequestBody requestBody);

    /**
     * Looks up blacklist entries by phone; createBlacklist, deleteBlacklist and retrieveBlacklist
     * below share the blacklist/ prefix.
     */
    @POST("maventsvoice/blacklist/retrievebyphone.do")
    Observable<ResponseBody> retrieveBlacklistByPhone(@Body RequestBody requestBody);

    @POST("maventsvoice/order/dubberlookup.do")
    Observable<ResponseBody> lookupOrdersByDubber(@Body RequestBody requestBody);

    @POST("maventsvoice/voice/retrievevoiceshare.do")
    Observable<ResponseBody> retrieveVoiceShares(@Body RequestBody requestBody);
    /**
     * General order lookup; lookupOrdersByDubber above uses a separate path with the same body and
     * return types.
     */
    @POST("maventsvoice/order/lookup.do")
    Observable<ResponseBody> lookupOrder(@Body RequestBody requestBody);

    @POST("maventsvoice/doc/retrievedocconsult.do")
    Observable<ResponseBody> retrieveDocConsult(@Body RequestBody requestBody);
    @POST("maventsvoice/order/appeal.do")
    Observable<ResponseBody> appealOrder(@Body RequestBody requestBody);
    @POST("maventsvoice/doc/update.do")
    Observable<ResponseBody> updateDoc(@Body RequestBody requestBody);
    /**
     * dubberPoints and customerPoints differ only in path, so calling the wrong one still compiles
     * and sends the same body.
     */
    @POST("maventsvoice/user/dubberjf.do")
    Observable<ResponseBody> dubberPoints(@Body RequestBody requestBody);
    @POST("maventsvoice/user/customerjf.do")
    Observable<ResponseBody> customerPoints(@Body RequestBody requestBody);
    @POST("maventsvoice/order/retrievebycustomer.do")
    Observable<ResponseBody> retrieveOrdersByCustomer(@Body RequestBody requestBody);
    @POST("maventsvoice/user/dubbercash.do")
    Observable<ResponseBody> dubberCash(@Body RequestBody requestBody);
    /**
     * Creates an order; appealOrder, appraiseOrder and deleteOrderByCustomer are separate POSTs,
     * and no order among them is enforced here.
     */
    @POST("maventsvoice/order/create.do")
    Observable<ResponseBody> createOrder(@Body RequestBody requestBody);
    @POST("maventsvoice/blacklist/create.do")
    Observable<ResponseBody> createBlacklist(@Body RequestBody requestBody);

    //用户通过wechat登录
    @POST("maventsvoice/token/gettokenfromwechat.do")
    Observable<ResponseBody> getTokenFromWechat(@Body RequestBody requestBody);
    @POST("maventsvoice/blacklist/delete.do")
    Observable<ResponseBody> deleteBlacklist(@Body RequestBody requestBody);
    @POST("maventsvoice/blacklist/retrieve.do")
    Observable<ResponseBody> retrieveBlacklist(@Body RequestBody requestBody);
    /**
     * Searches public voices by key; with retrievePublicVoicesByType and
     * retrievePublicVoicesDescByDateTime it forms the voice/retrievepublic family of queries.
     */
    @POST("maventsvoice/voice/retrievepublicbykey.do")
    Observable<ResponseBody> retrievePublicVoicesByKey(@Body RequestBody requestBody);
    @POST("maventsvoice/order/appraise.do")
    Observable<ResponseBody> appraiseOrder(@Body RequestBody requestBody);
    @POST("maventsvoice/doc/delete.do")
    Observable<ResponseBody> deleteDoc(@Body RequestBody requestBody);
    /**
     * Hands back the ResponseBody as is; the caller must read or close it so OkHttp can release
     * the connection.
     */
    @POST("maventsvoice/voice/play.do")
    Observable<ResponseBody> playVoice(@Body RequestBody requestBody);

    //用户通过qq登录
    @POST("maventsvoice/token/gettokenfromqq.do")
    Observable<ResponseBody> getTokenFromQq(@Body RequestBody requestBody);
    //修改用户信息
    @POST("maventsvoice/user/update.do")
    Observable<ResponseBody> updateUser(@Body RequestBody requestBody);
}
