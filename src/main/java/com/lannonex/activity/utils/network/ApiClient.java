/*
 * Declares the app's HTTP endpoints as Retrofit methods; Holder builds the single implementation,
 * so every call shares one OkHttpClient and one cookie store. Each method returns an RxJava
 * Observable that sends its request when subscribed. Most replies are parsed by Gson into an
 * HttpResult envelope; some return Response<...> to expose the HTTP status, some a bare bean, and
 * some a raw ResponseBody for the caller to read. Relative paths resolve against BASE_URL, while
 * @Url methods take a full address instead. Cookies travel two ways: SessionCookieInterceptor
 * stores every Set-Cookie header it sees, and SharedCookieJar stores what OkHttp accepts and
 * attaches matching stored cookies to each request.
 */
package com.lannonex.activity.utils.network;

import com.lannonex.activity.bean.AdBean;
import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.bean.BaseOldApiResult;
import com.lannonex.activity.bean.FollowResult;
import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.bean.SignBean;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.message.ChatDetailResult;
import com.lannonex.activity.bean.mixture.Hotchppotch1ListBean;
import com.lannonex.activity.bean.message.ChatResult;
import com.lannonex.activity.bean.message.NotifyResult;
import com.lannonex.activity.bean.message.ResultType;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.bean.plate.RecommendPlate;
import com.lannonex.activity.bean.plate.ThirdRecommend;
import com.lannonex.activity.common.serverbean.ServerAdsConfig;
import com.lannonex.activity.common.serverbean.ServerAppTheme;
import com.lannonex.activity.common.serverbean.ServerBannerConfig;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerDataRefreshTime;
import com.lannonex.activity.common.serverbean.ServerMessage;
import com.lannonex.activity.common.serverbean.ServerSwitchConfig;
import com.lannonex.activity.common.serverbean.ServerTabUi;
import com.lannonex.activity.common.serverbean.ServerUpateInfo;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.utils.AppContext;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 新版的接口客户端（Retrofit + OkHttp + RxJava + Gson）。getInstance()、getService()、getApi()、create()
 * 是同一个客户端。回复是 {@link HttpResult}，交给 {@link ResultTransformer} 拆开。会话 cookie 与旧版共用
 * 一个存储（async-http 的 {@link PersistentCookieStore}），所以两版的登录是同一个登录。
 */
public interface ApiClient {

    /** The newer API's host (it serves the subject API the newer code names, subject/getArticleById). */
    String BASE_URL = "http://staticize.example/";

    /**
     * Holder is initialised on first access, so the Retrofit proxy and its OkHttpClient are built
     * by the first getInstance() call and then shared. JVM class initialisation guarantees this
     * happens only once, even across threads.
     */
    static ApiClient getInstance() {
        return Holder.CLIENT;
    }

    static ApiClient getService() {
        return getInstance();
    }

    static ApiClient getApi() {
        return getInstance();
    }

    /**
     * Like getService and getApi, this returns the shared instance; no new Retrofit or
     * OkHttpClient is built.
     */
    static ApiClient create() {
        return getInstance();
    }

    // ---- account ----

    /** The picture code (captcha) at the address the caller names, asked with a time and its signature. */
    @GET
    Observable<ResponseBody> getCaptcha(@Url String url, @Query("t") long time, @Query("sign") String sign);

    /**
     * Has the same query shape as getCaptcha, but accepts any full address and returns the raw
     * body. Java chooses this overload over get(path, params) because its second argument is a
     * long rather than a Map.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @Query("t") long time, @Query("sign") String sign);

    /**
     * No user id is sent; the request carries only the stored cookies the jar attaches.
     */
    @GET("hi/ugc/userInfo.json")
    Observable<HttpResult<UserInfo>> getUserInfo();

    /**
     * An overload of getUserInfo() for a given user: userId goes in the query string, and the path
     * is taInfo instead of userInfo.
     */
    @GET("hi/ugc/taInfo.json")
    Observable<HttpResult<UserInfo>> getUserInfo(@Query("userId") long uid);

    /**
     * A form POST with targetUid in the body; follow and unfollow differ only in path. Both parse
     * the reply's data as message.ResultType.
     */
    @FormUrlEncoded
    @POST("hi/ugc/addFollow.json")
    Observable<HttpResult<com.lannonex.activity.bean.message.ResultType>> follow(@Field("targetUid") long uid);

    @FormUrlEncoded
    @POST("hi/ugc/removeFollow.json")
    Observable<HttpResult<com.lannonex.activity.bean.message.ResultType>> unfollow(@Field("targetUid") long uid);

    /** Today's sign-in (punch clock). */
    @GET("punch.json")
    Observable<HttpResult<SignBean>> sign();

    /** What buying back the missed sign-in days costs. */
    @GET("punch/buyInfo.json")
    Observable<HttpResult<SignBean>> getContinuousSignInfo();

    /**
     * A plain GET with no parameters; its data is parsed as the same SignBean that sign() and
     * getContinuousSignInfo return.
     */
    @GET("punch/buy.json")
    Observable<HttpResult<SignBean>> buyContinuousSign();

    @FormUrlEncoded
    @POST("hi/ugc/saveUserInfo.json")
    Observable<HttpResult<BaseOldApiResult>> updateUserInfo(@Field("introduce") String sign, @Field("birthdayStr") String birthday,
                                                            @Field("sex") String sex);

    /** The users the logged-in user follows. */
    @GET("hi/ugc/follow.json")
    Observable<HttpResult<FollowResult>> getFollowing(@Query("type") String type, @Query("userId") long userId);

    // ---- start-up ----

    @GET("appConfig.json")
    Observable<HttpResult<AppConfigInfo>> getAppConfig();

    // ---- the newer app's start-up settings (answered in the server beans' own form: code, msg, data) ----

    @GET("app/tabUi.json")
    Observable<Response<ServerTabUi>> getTabUi();

    /**
     * key picks which config is fetched. Like the other app/ calls in this group, the reply comes
     * wrapped in Response: a non-2xx status arrives as a value rather than an error, and the
     * caller must check isSuccessful() before reading body().
     */
    @GET("app/codeConfig.json")
    Observable<Response<ServerAppTheme>> getCodeConfig(@Query("key") String key);

    @GET("app/activity.json")
    Observable<Response<ServerCodeMsg>> requestActivity();

    @GET("app/refreshTime.json")
    Observable<Response<ServerDataRefreshTime>> getDataRefreshTime();

    /**
     * versionCode is sent as an int query parameter; the update decision is read from
     * ServerUpateInfo by the caller.
     */
    @GET("app/checkUpdate.json")
    Observable<Response<ServerUpateInfo>> checkUpdate(@Query("versionCode") int versionCode);

    @GET("app/videoUploadConfig.json")
    Observable<Response<ServerVideoUploadConfig>> getVideoUploadConfig();

    @GET("app/switchConfig.json")
    Observable<Response<ServerSwitchConfig>> getSwitchConfig();

    /**
     * The path starts with config/ rather than app/, but it still resolves against BASE_URL and is
     * wrapped in Response like the rest of this group.
     */
    @GET("config/ads.json")
    Observable<Response<ServerAdsConfig>> getAdsConfig();

    @GET("app/bannerConfig.json")
    Observable<Response<ServerBannerConfig>> getBannerConfig();

    /** A GET on a path of the newer API answered in the framework beans' own envelope (code, msg, data), read by the caller (module/home/api/ApiCall). */
    @GET("{path}")
    Observable<ResponseBody> get(@retrofit2.http.Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    // ---- posts area: search ----

    @GET("search/posts.json")
    Observable<HttpResult<com.lannonex.activity.bean.SearchPostBean>> searchPosts(@Query("keyword") String keyword, @Query("page") int page);

    // ---- plates ----

    @GET("plate/list.json")
    Observable<HttpResult<List<Plate>>> getPlateList();

    /** The plate picker's tabs: a first entry it leaves out, then the main plates that hold plates. */
    @GET("plate/all.json")
    Observable<HttpResult<List<Plate>>> getAllPlates();

    /**
     * Its data is parsed as a list of RecommendPlate rather than Plate.
     */
    @GET("plate/recommend.json")
    Observable<HttpResult<List<RecommendPlate>>> getRecommendPlates();

    /** The plates under a main plate. */
    @GET("plate/children.json")
    Observable<HttpResult<List<Plate>>> getPlates(@Query("plateSource") int plateSource, @Query("plateId") int plateId);

    /** One plate (the reply's plate carries it as its result). */
    @GET("plate/info.json")
    Observable<HttpResult<Plate>> getPlateInfo(@Query("plateSource") int plateSource, @Query("mainPlateId") int mainPlateId,
                                               @Query("subPlateId") int subPlateId);

    /** Each main plate with its plates, as recommendations. */
    @GET("plate/thirdRecommend.json")
    Observable<HttpResult<List<ThirdRecommend>>> getThirdRecommends();

    /** The banner ads of the plate page. */
    @GET("plate/ads.json")
    Observable<HttpResult<List<AdBean>>> getAds();

    // ---- messages ----

    @FormUrlEncoded
    @POST("hi/msg/send-chat.json")
    Observable<HttpResult<ResultType>> sendChat(@Field("uid") long uid, @Field("content") String content);

    /** Deletes the conversation with relativeUid, or every conversation when all is 1. */
    @FormUrlEncoded
    @POST("hi/msg/del-session.json")
    Observable<HttpResult<ResultType>> deleteChat(@Field("all") int all, @Field("relativeUid") long relativeUid);

    /**
     * The Java parameter page is sent as the query parameter pageNum, beside pageSize.
     */
    @GET("hi/ugc/notice.json")
    Observable<HttpResult<NotifyResult>> getNotices(@Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * The ids field carries exactly the String passed in, with no joining or conversion here.
     */
    @FormUrlEncoded
    @POST("hi/ugc/del-notice.json")
    Observable<HttpResult<ResultType>> deleteNotice(@Field("ids") String id);

    /** The one client, and the cookie jar it shares with the old version. */
    final class Holder {

        /**
         * Built once when Holder loads. OkHttp calls SharedCookieJar to fill each request's Cookie
         * header and to save cookies it accepts from replies. SessionCookieInterceptor, being a
         * network interceptor, runs for every network request, redirect hops included, and sees
         * the raw reply before the jar. Connects time out after 15 s and reads after 20 s, while
         * writes keep OkHttp's default. RxJava2CallAdapterFactory.create() runs each call
         * synchronously on the subscribing thread, so callers choose the thread with subscribeOn.
         */
        static final ApiClient CLIENT = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient.Builder()
                        .cookieJar(new SharedCookieJar())
                        .addNetworkInterceptor(new SessionCookieInterceptor())
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiClient.class);

        private Holder() {
        }
    }

    /** OkHttp's cookies kept in the old version's cookie store (read afresh on every request). */
    final class SharedCookieJar implements CookieJar {

        /**
         * Copies each cookie OkHttp accepted into the shared store, keeping name, value, domain
         * and path; Secure and HttpOnly are not copied. OkHttp gives the domain without a leading
         * dot.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A fresh store object is created for each reply, and cookies reach storage only
            // through addCookie, so the jar itself holds nothing between calls.
            PersistentCookieStore store = new PersistentCookieStore(AppContext.getContext());
            for (Cookie cookie : cookies) {
                BasicClientCookie stored = new BasicClientCookie(cookie.name(), cookie.value());
                stored.setDomain(cookie.domain());
                stored.setPath(cookie.path());
                // expiresAt is in epoch milliseconds, which Date takes directly. A session cookie
                // gets no expiry, and BasicClientCookie.isExpired always returns false for such a
                // cookie.
                stored.setExpiryDate(cookie.persistent() ? new Date(cookie.expiresAt()) : null);
                store.addCookie(stored);
            }
        }

        /**
         * Builds the cookie list for url from every stored cookie, whether the jar or the
         * interceptor saved it.
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            Date now = new Date();
            for (org.apache.http.cookie.Cookie stored : new PersistentCookieStore(AppContext.getContext()).getCookies()) {
                // The interceptor keeps a Domain attribute as written, so one leading dot is
                // stripped: a stored ".d" becomes "d". A cookie stored with no domain takes the
                // request's own host and therefore always matches it.
                String domain = stored.getDomain() == null ? url.host() : stored.getDomain().replaceFirst("^\\.", "");
                // Keeps unexpired cookies whose domain is the host itself or a parent of it. Host
                // x.d passes for domain d through endsWith(".d"), and the added dot stops domain
                // "ample.com" from matching host "example.com". A cookie whose Expires could not
                // be parsed carries Date(0) and is always dropped here.
                if (stored.isExpired(now) || !(url.host().equals(domain) || url.host().endsWith("." + domain))) {
                    continue;
                }
                // A null stored path is replaced with "/" before building, since Cookie.Builder
                // needs a path starting with a slash.
                out.add(new Cookie.Builder().name(stored.getName()).value(stored.getValue()).domain(domain)
                        .path(stored.getPath() == null ? "/" : stored.getPath()).build());
            }
            return out;
        }
    }

    // ---- media (videos, short videos, publishing): added by the media area ----

    /** A video's danmaku (comment) XML, at the full address the player screen names. */
    @GET
    Observable<okhttp3.ResponseBody> getDanmaku(@retrofit2.http.Url String url);

    // ---- plates area: the plate square and following plates ----

    /** The hot main plates of the plate square; the last one (id -1) leads to all plates. */
    @GET("plate/hot.json")
    Observable<HttpResult<List<Plate>>> getPlates();

    /** The plates the logged-in user follows. */
    @GET("plate/followList.json")
    Observable<HttpResult<List<Plate>>> getFollowPlates();

    /**
     * plateSource and plateId together name the plate, as in getPlates and getPlateInfo. Both are
     * primitive ints and are therefore always sent; unfollowPlate takes the same pair on its own
     * path.
     */
    @FormUrlEncoded
    @POST("plate/follow.json")
    Observable<HttpResult<BaseOldApiResult>> followPlate(@Field("plateSource") int plateSource, @Field("plateId") int plateId);

    @FormUrlEncoded
    @POST("plate/unfollow.json")
    Observable<HttpResult<BaseOldApiResult>> unfollowPlate(@Field("plateSource") int plateSource, @Field("plateId") int plateId);

    // ---- user area (log in, register, phone binding): the newer account API ----

    @FormUrlEncoded
    @POST("user/login.json")
    Observable<HttpResult<com.lannonex.activity.common.serverbean.ServerLoginInfo>> login(@Field("account") String account,
            @Field("password") String password);

    /**
     * Any cookies set by this reply go through the interceptor and the jar into the shared store,
     * so later old-version requests carry them too.
     */
    @FormUrlEncoded
    @POST("user/smsLogin.json")
    Observable<HttpResult<com.lannonex.activity.common.serverbean.ServerLoginInfo>> loginByCode(@Field("mobile") String mobile,
            @Field("code") String code);

    /**
     * Sends mobile and captcha as form fields; the reply's data is parsed as a plain String.
     */
    @FormUrlEncoded
    @POST("user/sendSms.json")
    Observable<HttpResult<String>> sendLoginCode(@Field("mobile") String mobile, @Field("captcha") String captcha);

    @POST("user/logout.json")
    Observable<HttpResult<String>> logout();

    /** A one-time token for a third-party sign-in. */
    @POST("user/token.json")
    Observable<HttpResult<String>> getLoginToken();

    /**
     * Returns the HttpResult inside a Response, so the caller can read the HTTP status and headers
     * along with the body. There are eight form fields, and any null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("user/thirdLogin.json")
    Observable<retrofit2.Response<HttpResult<com.lannonex.activity.bean.User>>> thirdLogin(@Field("openId") String openId,
            @Field("openPlat") String openPlat, @Field("accessToken") String accessToken, @Field("code") String code,
            @Field("deviceId") String deviceId, @Field("sign") String sign, @Field("token") String token,
            @Field("client") String client);

    /**
     * A raw HttpResult: with no type given for data, Gson reads it untyped as maps, lists, strings
     * or numbers.
     */
    @FormUrlEncoded
    @POST("user/checkUsername.json")
    Observable<HttpResult> checkUsername(@Field("userName") String userName);

    /**
     * uid is a boxed Integer, so it can be null, in which case it is left out of the form. time
     * and sign travel as strings.
     */
    @FormUrlEncoded
    @POST("user/sendCode.json")
    Observable<HttpResult<BaseOldApiResult>> sendCode(@Field("mobile") String mobile, @Field("uid") Integer uid,
            @Field("time") String time, @Field("sign") String sign);

    /**
     * Uses the same mobile and uid pair as sendCode, plus the code; a null uid is dropped. The
     * reply is a raw HttpResult.
     */
    @FormUrlEncoded
    @POST("user/checkCode.json")
    Observable<HttpResult> checkCode(@Field("mobile") String mobile, @Field("uid") Integer uid, @Field("code") String code);

    /**
     * Unlike most paths here, this one has no .json suffix. sex is a primitive int and is always
     * sent, while null uid, mobile or pushId values are dropped.
     */
    @FormUrlEncoded
    @POST("user/register/new")
    Observable<HttpResult> registerNew(@Field("uid") Integer uid, @Field("userName") String userName,
            @Field("password") String password, @Field("mobile") String mobile, @Field("sex") int sex,
            @Field("pushId") String pushId);

    /**
     * Sends oldName beside the new userName and no uid or mobile; the reply is a raw HttpResult
     * like registerNew's.
     */
    @FormUrlEncoded
    @POST("user/register/third")
    Observable<HttpResult> registerThird(@Field("userName") String userName, @Field("oldName") String oldName,
            @Field("password") String password, @Field("sex") int sex, @Field("pushId") String pushId);

    /**
     * Uses the same fields as registerNew but posts to user/register/old.
     */
    @FormUrlEncoded
    @POST("user/register/old")
    Observable<HttpResult> bindOldAccount(@Field("uid") Integer uid, @Field("userName") String userName,
            @Field("password") String password, @Field("mobile") String mobile, @Field("sex") int sex,
            @Field("pushId") String pushId);

    /**
     * A GET, so uid and mobile go in the query string. uid is a String here rather than an Integer
     * as in the register calls, and null values are omitted.
     */
    @GET("user/byMobile.json")
    Observable<retrofit2.Response<HttpResult<com.lannonex.activity.bean.User>>> getUserByMobile(@Query("uid") String uid,
            @Query("mobile") String mobile);

    /** An account request on the user's phone (initMobile: send a binding code to it). */
    @FormUrlEncoded
    @POST("user/{action}.json")
    Observable<HttpResult<BaseOldApiResult>> request(@retrofit2.http.Path("action") String action, @Field("mobile") String mobile);

    /**
     * Sends code and mobile as form fields; the reply's data is parsed as BaseOldApiResult.
     */
    @FormUrlEncoded
    @POST("user/verifyCode.json")
    Observable<HttpResult<BaseOldApiResult>> verifyCode(@Field("code") String code, @Field("mobile") String mobile);

    // ---- user area: lost password (passport, at the URLs the screens name) and password change ----

    @FormUrlEncoded
    @POST
    Observable<com.lannonex.activity.bean.UserInitInfo> prepareResetPwd(@retrofit2.http.Url String url,
            @Field("userName") String userName, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST
    Observable<HttpResult> sendLostPasswordSms(@retrofit2.http.Url String url, @Field("captcha") String captcha,
            @Field("type") int type);

    /**
     * The reply is parsed straight into UserRepeat, with no HttpResult envelope around it.
     */
    @FormUrlEncoded
    @POST
    Observable<com.lannonex.activity.bean.UserRepeat> checkLostPasswordMobile(@retrofit2.http.Url String url,
            @Field("code") String code);

    /**
     * type comes before captcha here, the reverse of sendLostPasswordSms, so arguments must follow
     * this order.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> sendLostPasswordMail(@retrofit2.http.Url String url, @Field("type") int type,
            @Field("captcha") String captcha);

    /**
     * Like checkLostPasswordMobile, the reply is parsed straight into UserRepeat.
     */
    @FormUrlEncoded
    @POST
    Observable<com.lannonex.activity.bean.UserRepeat> checkLostPasswordMail(@retrofit2.http.Url String url,
            @Field("code") String code);

    /**
     * Each of the three answers is its own form field; a null answer is left out.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> checkLostPwdQa(@retrofit2.http.Url String url, @Field("answer1") String answer1,
            @Field("answer2") String answer2, @Field("answer3") String answer3);

    /**
     * type is a String here, whereas the send calls take an int.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult> changeLostPassword(@retrofit2.http.Url String url, @Field("password") String password,
            @Field("rePassword") String rePassword, @Field("type") String type);

    /**
     * Uses a relative path, so the request goes to BASE_URL, unlike the lost-password calls. The
     * three Java parameters map to oldPwd, newPwd and confirmPwd.
     */
    @FormUrlEncoded
    @POST("change-pwd-submit.json")
    Observable<HttpResult<BaseOldApiResult>> changePassword(@Field("oldPwd") String oldPassword,
            @Field("newPwd") String newPassword, @Field("confirmPwd") String confirmPassword);

    // ---- user area: avatar upload (the old version's upload host) ----

    @GET
    Observable<com.google.gson.JsonObject> getUploadSign(@retrofit2.http.Url String url, @Query("signStr") String signStr);

    @retrofit2.http.Multipart
    @POST
    Observable<com.lannonex.activity.bean.UploadFileBean> uploadImage(@retrofit2.http.Url String url,
            @retrofit2.http.Part("upfileElemName") okhttp3.RequestBody elementName,
            @retrofit2.http.Part("projectName") okhttp3.RequestBody projectName,
            @retrofit2.http.Part("sign") okhttp3.RequestBody sign, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * A form POST to a full address with seven string fields. The reply is parsed straight into
     * UploadFileBean, with no envelope.
     */
    @FormUrlEncoded
    @POST
    Observable<com.lannonex.activity.bean.UploadFileBean> saveRuleImage(@retrofit2.http.Url String url,
            @Field("sign") String sign, @Field("primUri") String primUri, @Field("primSign") String primSign,
            @Field("projectName") String projectName, @Field("ruleId") String ruleId, @Field("userName") String userName);

    // ---- user area: sessions the newer client starts ----

    /**
     * Keeps the session cookies a reply sets for the whole domain (Domain=.example): OkHttp refuses a cookie
     * whose domain it takes for a public suffix before the jar sees it, so they are put in the shared store here.
     */
    final class SessionCookieInterceptor implements okhttp3.Interceptor {

        /**
         * Proceeds first and then reads every Set-Cookie header on the raw reply, storing one
         * cookie per header before OkHttp parses cookies itself. The reply is returned unchanged.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            okhttp3.Response response = chain.proceed(chain.request());
            for (String header : response.headers("Set-Cookie")) {
                // For example, "sid=a=b; Domain=.d; Path=/x" splits into "sid=a=b", " Domain=.d"
                // and " Path=/x". The first piece is always the name and value.
                String[] parts = header.split(";");
                int eq = parts[0].indexOf('=');
                // An indexOf of -1 (no '=') or 0 (empty name) leaves no cookie to keep, so that
                // header is skipped.
                if (eq <= 0) {
                    continue;
                }
                // The split happens at the first '=', so the value keeps any later ones: "sid=a=b"
                // gives name sid and value "a=b".
                BasicClientCookie cookie = new BasicClientCookie(parts[0].substring(0, eq).trim(), parts[0].substring(eq + 1).trim());
                // These are the defaults when the header has no Domain or Path: the request's host
                // and "/".
                cookie.setDomain(chain.request().url().host());
                cookie.setPath("/");
                for (int i = 1; i < parts.length; i++) {
                    // Each attribute is split at its first '=' and compared ignoring case. Flags
                    // without a value (Secure, HttpOnly), Max-Age and any others fall through
                    // unread, so a cookie without Expires is stored with no expiry.
                    String[] attr = parts[i].trim().split("=", 2);
                    if (attr.length == 2 && attr[0].equalsIgnoreCase("domain")) {
                        // The Domain value is stored as written, leading dot included;
                        // loadForRequest strips the dot when matching.
                        cookie.setDomain(attr[1].trim());
                    } else if (attr.length == 2 && attr[0].equalsIgnoreCase("path")) {
                        cookie.setPath(attr[1].trim());
                    } else if (attr.length == 2 && attr[0].equalsIgnoreCase("expires")) {
                        // An Expires value that HttpDate cannot parse becomes Date(0), which is
                        // already past. Such a cookie is skipped when loaded.
                        cookie.setExpiryDate(new Date(okhttp3.internal.http.HttpDate.parse(attr[1].trim()) == null ? 0
                                : okhttp3.internal.http.HttpDate.parse(attr[1].trim()).getTime()));
                    }
                }
                // Afterwards, BridgeInterceptor passes the cookies OkHttp accepts to the jar's
                // saveFromResponse, which adds them to the store again under OkHttp's own domain
                // form.
                new PersistentCookieStore(AppContext.getContext()).addCookie(cookie);
            }
            return response;
        }
    }

    // ---- dynamic area: the 发现 feed (dynamics), their comments and replies ----

    /** A page of the feed, newest first; a page below 1 is a refresh (the newest page after the app's first, firstId),
     *  a next page the newest before the app's last (lastId). */
    @GET("dynamic/list.json")
    Observable<HttpResult<List<com.lannonex.activity.common.bean.Post>>> getDynamics(@Query("page") int page,
            @Query("firstId") String firstId, @Query("lastId") String lastId);

    /**
     * id is a String here, as in every dynamic call, whereas the mixture calls use long subIds.
     */
    @GET("dynamic/detail.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Post>> getDynamic(@Query("id") String id);

    @GET("dynamic/comments.json")
    Observable<HttpResult<List<com.lannonex.activity.common.bean.Comment>>> getDynamicComments(@Query("id") String id,
            @Query("page") int page);

    /**
     * Replies are requested by commentId and page alone; the dynamic's id is not sent.
     */
    @GET("dynamic/replies.json")
    Observable<HttpResult<List<com.lannonex.activity.common.bean.Comment>>> getDynamicReplies(
            @Query("commentId") String commentId, @Query("page") int page);

    /** Likes (like 1) or unlikes (0) a dynamic. */
    @FormUrlEncoded
    @POST("dynamic/like.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Post>> likeDynamic(@Field("id") String id, @Field("like") int like);

    /**
     * like takes 1 or 0, as in likeDynamic; the reply's data is parsed as a Comment.
     */
    @FormUrlEncoded
    @POST("dynamic/commentLike.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Comment>> likeDynamicComment(@Field("id") String id,
            @Field("like") int like);

    /**
     * Sends a top-level comment on the dynamic id; the reply's data is parsed as a Comment, the
     * same type that replyDynamicComment returns.
     */
    @FormUrlEncoded
    @POST("dynamic/comment.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Comment>> commentDynamic(@Field("id") String id,
            @Field("content") String content);

    /** A reply to a comment; replyId names the reply answered, if any. */
    @FormUrlEncoded
    @POST("dynamic/reply.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Comment>> replyDynamicComment(@Field("commentId") String commentId,
            @Field("replyId") String replyId, @Field("content") String content);

    // ---- dynamic area: MB (猫币) and the task center ----

    /** The logged-in user's MB balance (and its money value). */
    @GET("coin/info.json")
    Observable<HttpResult<com.lannonex.activity.common.serverbean.ServerMopCoin>> getMopCoin();

    /** The task center's tasks, each with its MB (count) and whether it is done today (flag). */
    @GET("coin/tasks.json")
    Observable<HttpResult<com.google.gson.JsonArray>> getCoinTasks();

    /** Completes a task: its MB go to the balance, once a day. */
    @FormUrlEncoded
    @POST("coin/complete.json")
    Observable<HttpResult<com.lannonex.activity.common.serverbean.ServerMopCoin>> completeTask(@Field("taskId") String taskId);

    /** A task done, reported (TaskReporter; the same call as the user area's). */
    @FormUrlEncoded
    @POST("task/report.json")
    Observable<HttpResult<BaseOldApiResult>> reportTask(@Field("taskId") String taskId);
    // ---- mixture, collections and messages: conversations and a chat's history ----

    @GET("hi/msg/chat-session.json")
    Observable<HttpResult<ChatResult>> getChatList(@Query("pageNum") int page);

    /**
     * uid and the Java parameter page go as the query parameters uid and pageNum; the reply's data
     * is parsed as ChatDetailResult.
     */
    @GET("hi/msg/chat.json")
    Observable<HttpResult<ChatDetailResult>> getChatDetail(@Query("uid") long uid, @Query("pageNum") int page);

    /** The coin (猫币) notices, in the server bean's own envelope (code, msg, data). */
    @GET("message/coinNotice.json")
    Observable<ServerMessage> getCoinMessages(@Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * The reply is a bare ServerCodeMsg, wrapped in neither HttpResult nor Response, so a non-2xx
     * status arrives as an HttpException error on the Observable.
     */
    @FormUrlEncoded
    @POST("message/updateState.json")
    Observable<ServerCodeMsg> updateMessageState(@Field("type") int type, @Field("ids") String ids, @Field("state") int state);

    /** The mixture's hot posts, 20 a page. */
    @GET("mixture/hot.json")
    Observable<HttpResult<Hotchppotch1ListBean>> getHotList(@Query("page") int page);

    /** A plate's mixture posts on its channel (dzh or tt), sorted by last reply (1), newest post (2) or reads (3), 20 a page. */
    @GET("mixture/{source}/list.json")
    Observable<HttpResult<Hotchppotch1ListBean>> getPlateList(@retrofit2.http.Path("source") String source, @Query("plateId") int plateId,
                                                              @Query("sortType") int sortType, @Query("page") int page);

    /** Cancels the collection of a post on its channel (dzh or tt). */
    @FormUrlEncoded
    @POST("{channel}/delFavorite.json")
    Observable<HttpResult<Object>> cancelCollectedPost(@retrofit2.http.Path("channel") String channel, @Field("subId") String subId);

    // ---- video area: the video tab's and the short videos' lists, comments, likes and plays (module/video/history/VideoRequestManager) ----

    /** A form POST on a path of the newer API, answered in the framework beans' own envelope (code, msg, data). */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> postForm(@retrofit2.http.Path(value = "path", encoded = true) String path,
                                      @retrofit2.http.FieldMap Map<String, String> fields);

    // ---- home area: a comment on a post (its text, the comment it answers, its pictures) ----

    @retrofit2.http.Multipart
    @POST("hotchpotch/comment.json")
    Observable<ResponseBody> sendComment(@retrofit2.http.PartMap Map<String, okhttp3.RequestBody> fields,
            @retrofit2.http.Part List<okhttp3.MultipartBody.Part> images);
    // ---- user area (part 4): people, my content, the 我的 tab, tasks ----

    /** The users who follow the logged-in user. */
    @GET("hi/ugc/fans.json")
    Observable<HttpResult<FollowResult>> getFans();

    /** Cancels a collected post (the old API's favourite, on its board source dzh or tt). */
    @FormUrlEncoded
    @POST("{source}/delFavorite.json")
    Observable<HttpResult<BaseOldApiResult>> cancelCollect(@retrofit2.http.Path("source") String source, @Field("subId") long subId);

    /** The 我的 tab: my profile and counts, unread messages, today's sign-in. */
    @GET("hi/ugc/account.json")
    Observable<HttpResult<com.lannonex.activity.module.account.bean.AccountInfo>> getAccountInfo();

    /** My MB balance. */
    @GET("hi/ugc/balance.json")
    Observable<HttpResult<com.lannonex.activity.common.bean.Balance>> getBalance();

    /** One page of a user's posts (a user's page). */
    @GET("hi/ugc/taPost.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.Hotchppotch1ListBean>> getPosts(@Query("userId") Long userId,
            @Query("pageNum") int page);

    /** One page of my replies to posts (each with its post). */
    @GET("hi/ugc/reply.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.Hotchppotch1ListBean>> getMyReplies(@Query("pageNum") int page);

    /** One page of my replies to dynamics (each with its dynamic). */
    @GET("hi/ugc/cardReply.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.Hotchppotch1ListBean>> getMyCardReplies(@Query("pageNum") int page);
    // ---- send: publishing posts and videos (picture uploads, the post, a video with its cover) ----

    /** One picture of a post, uploaded to the old version's picture host with a sign from getUploadSign. */
    @retrofit2.http.Multipart
    @POST
    Observable<Response<com.lannonex.activity.common.serverbean.ServerUploadImg>> uploadPostImage(
            @retrofit2.http.Url String url, @retrofit2.http.Part("upfileElemName") okhttp3.RequestBody elementName,
            @retrofit2.http.Part("projectName") okhttp3.RequestBody projectName,
            @retrofit2.http.Part("sign") okhttp3.RequestBody sign, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /** A new post in a plate (plateType 1001 大杂烩, 1002 贴图); title and content come URL-encoded. */
    @FormUrlEncoded
    @POST("post/send.json")
    Observable<Response<ServerCodeMsg>> sendPost(@Field("plateType") int plateType,
            @Field(value = "title", encoded = true) String title, @Field(value = "content", encoded = true) String content,
            @Field("mainPlateId") String mainPlateId, @Field("plateId") String plateId,
            @Field("imgUrls") String imgUrls, @Field("images") String images);

    /** A new video with its cover, title and category (the video's length in ms). */
    @retrofit2.http.Multipart
    @POST("video/upload.json")
    Observable<Response<ServerCodeMsg>> uploadVideo(@retrofit2.http.Part("title") okhttp3.RequestBody title,
            @retrofit2.http.Part("categoryId") okhttp3.RequestBody categoryId,
            @retrofit2.http.Part("duration") okhttp3.RequestBody duration,
            @retrofit2.http.Part okhttp3.MultipartBody.Part video, @retrofit2.http.Part okhttp3.MultipartBody.Part cover);

    // ---- mixture area: a mixture post's detail, comments, like (mark/unmark), comment praise and replies ----

    /** A post's article (its share page's html name), at the URL the caller names. */
    @GET
    Observable<com.google.gson.JsonObject> getArticle(@Url String url, @Query("subId") long subId, @Query("subType") String subType);

    /**
     * source fills one path segment and is percent-encoded, so a '/' inside it would not create a
     * new segment. subId is a primitive long and is always sent.
     */
    @GET("mixture/{source}/detail.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.Hotchppotch1DetailBean>> getMixtureDetail(
            @retrofit2.http.Path("source") String source, @Query("subId") long subId);

    /** A post's comments: orderType 1 all, 3 the poster's only; 20 a page. */
    @GET("mixture/{source}/comments.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.MixtureCommentListBean>> getCommentList(
            @retrofit2.http.Path("source") String source, @Query("subId") long subId, @Query("orderType") int orderType,
            @Query("page") int page);

    /** Praises a comment: code 0 done, -1 praised before. */
    @FormUrlEncoded
    @POST("mixture/{source}/praiseComment.json")
    Observable<HttpResult> praiseComment(@retrofit2.http.Path("source") String source, @Field("subId") long subId,
                                         @Field("replyId") Long replyId);

    /**
     * subId is a boxed Long, so a null value is left out of the form; unmarkSubject has the same
     * shape on its own path.
     */
    @FormUrlEncoded
    @POST("mixture/{source}/mark.json")
    Observable<HttpResult<BaseOldApiResult>> markSubject(@retrofit2.http.Path("source") String source, @Field("subId") Long subId);

    @FormUrlEncoded
    @POST("mixture/{source}/unmark.json")
    Observable<HttpResult<BaseOldApiResult>> unmarkSubject(@retrofit2.http.Path("source") String source, @Field("subId") Long subId);

    /** A reply (comment) to a post, with its pictures' addresses when there are any. */
    @FormUrlEncoded
    @POST("mixture/{source}/reply.json")
    Observable<com.lannonex.activity.bean.mixture.ReplayResultBean> addReply(@retrofit2.http.Path("source") String source,
            @Field("subId") long subId, @Field("content") String content, @Field("images") String images);
    // ---- video area: a comment's thread (module/video/VideoCommentDetailActivity): the comment, its sub-replies, a sub-reply ----

    @GET("comment/detail.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.MixtureCommentBean>> getCommentDetail(@Query("subType") String subType,
            @Query("subId") Long subId, @Query("replyId") Long replyId);

    /** A page (20) of the comment's sub-replies; order 2 is newest first, 1 oldest first. */
    @GET("comment/subReplies.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.MixtureCommentEntityBean>> getReplyList(@Query("subType") String subType,
            @Query("subId") Long subId, @Query("replyId") Long replyId, @Query("pageNum") int pageNum, @Query("order") int order);

    /**
     * subId and replyId are primitive longs here and always sent, while getCommentDetail and
     * getReplyList take boxed Longs that may be omitted.
     */
    @FormUrlEncoded
    @POST("comment/subReply.json")
    Observable<HttpResult<com.lannonex.activity.bean.mixture.SubReplyResultBean>> postSubReply(@Field("subType") String subType,
            @Field("subId") long subId, @Field("replyId") long replyId, @Field("body") String body);

    // ---- video area (older generation): module/video/fragment/VideoFragment's list, VideoDetailActivity's video, comments and sending one ----

    @GET("video/older/list.json")
    Observable<HttpResult<List<com.lannonex.activity.bean.video.VideoBean>>> getVideoList(@Query("keyword") String keyword);

    /**
     * id is a boxed Long; when it is null, the query carries no id.
     */
    @GET("video/older/detail.json")
    Observable<HttpResult<com.lannonex.activity.bean.video.VideoBean>> getVideoDetail(@Query("id") Long id);

    /** 15 of the video's comments older than lastId (from the newest when it is null). */
    @GET("video/older/comments.json")
    Observable<HttpResult<List<com.lannonex.activity.bean.video.VideoCommentBean>>> getVideoComments(@Query("id") Long videoId,
            @Query("lastId") Long lastId);

    /**
     * videoId goes in the form field id; the reply's data is typed Object, so Gson reads it
     * untyped.
     */
    @FormUrlEncoded
    @POST("video/comment/add.json")
    Observable<HttpResult<Object>> addVideoComment(@Field("id") Long videoId, @Field("body") String body);
}
