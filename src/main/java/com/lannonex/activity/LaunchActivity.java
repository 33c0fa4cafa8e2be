/*
 * Splash screen. onCreate reads any deep-link Uri into jumpType and detailId, sends a config
 * request to VersionCheckHandler, converts remembered credentials into a stored token, and then
 * calls autoLogin. Navigation away happens only when jumpDelayed posts LaunchNavigationTask after
 * three seconds. Board lists come either from the server (loadDzhPlates, loadTtCatalog) or from
 * bundled assets through parseBoards, which sets booking flags and writes the boards to
 * CacheManager. Back presses are ignored.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.appsearchlib.NASLib;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.model.BoardDataObject;
import com.lannonex.model.BoardItem;
import com.lannonex.model.BoardObject;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.utils.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LaunchActivity extends BaseFragmentActivity {

    /**
     * Scratch lists filled by parseBoards and cleared at the end of each successful parse.
     */
    private List<BoardItem> parentBoards = new ArrayList<BoardItem>();
    private List<BoardItem> childBoards = new ArrayList<BoardItem>();
    ImageView launchPicView;

    /**
     * 详情跳转类型：dzh 为 1，tt 为 2
     */
    int jumpType = 0;

    /**
     * 详情 id
     */
    String detailId;

    /**
     * Chooses which branch parseBoards takes; it is false unless set before the parse.
     */
    boolean hasBooking;
    String cachedUserId;
    String cachedToken;

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new FadeInListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is applied only on API levels 19 and 20 exactly.
        if(android.os.Build.VERSION.SDK_INT== 19||android.os.Build.VERSION.SDK_INT== 20) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_launch);
        handleIntentData();
        launchPicView = (ImageView) findViewById(R.id.iv_launch_pic);
        MopUtils.initAppInfo(this);
        fetchConfig();

        // Converts saved credentials only when auto-login or remember-password is on and the
        // stored password (index 1) is non-empty.
        if ((SpUtils.isAutoLogin(this) || SpUtils.isRememPassword(this))
                && !TextUtils.isEmpty(SpUtils.getUserAccount(this)[1])) {
            saveCredentials();
        }
        // Runs whether or not credentials were converted above.
        MopUtils.autoLogin(this);
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("url: " + data.toString());
            buffer.append("\nscheme: " + data.getScheme());
            buffer.append("\nhost: " + data.getHost());
            buffer.append("\npath: ");
            List<String> pathSegments = data.getPathSegments();
            for (int i = 0; pathSegments != null && i < pathSegments.size(); i++) {
                buffer.append("/" + pathSegments.get(i));
            }
            buffer.append("\nquery: ?" + data.getQuery());
            if (!StringUtils.isEmpty(data.getHost())) {
                // Only the host "detail" is acted on. For example, a Uri with host "detail",
                // type=tt and id=42 gives jumpType 2 and detailId "42". A type other than dzh or
                // tt leaves jumpType at 0 but still records the id.
                if ("detail".equals(data.getHost())) {
                    if ("dzh".equals(data.getQueryParameter("type"))) {
                        jumpType = 1;
                    } else if ("tt".equals(data.getQueryParameter("type"))) {
                        jumpType = 2;
                    }
                    if (!StringUtils.isEmpty(data.getQueryParameter("id"))) {
                        detailId = data.getQueryParameter("id");
                    }
                }
            }
            // 将启动 Uri 交给百度应用搜索 SDK
            NASLib nasLib = new NASLib();
            nasLib.parseUri(this, data);
            NASLib.onAppStart(this);
        }
    }

    /**
     * The empty body keeps the back key from leaving the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    final void jumpDelayed() {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new LaunchNavigationTask(LaunchActivity.this),
                3000L);
    }

    private void fetchConfig() {
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        client.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        params.put("appid", "YOUR_APP_ID");
        client.get(this, "http://api.example/config.json", params,
                new VersionCheckHandler(this));
    }

    private void saveCredentials() {
        String[] credentials = SpUtils.getUserAccount(this);
        String userName = credentials[0];
        String pwd = credentials[1];
        // Index 0 holds the user name and index 1 the password, and both must be non-empty. The
        // stored token is DesUtils.encrypt of the password, keyed by the user name plus a fixed
        // suffix. Both flags are then cleared, so the check in onCreate fails on later launches
        // unless the flags are set again.
        if (userName.length() > 0 && pwd.length() > 0) {

            String token = com.lannonex.util.DesUtils.encrypt(userName + "DES_KEY_PLACEHOLDER",
                    pwd);
            SettingsPrefs.setCredentials(this, userName, token);

            SettingsPrefs.setLoggedIn(this, true);
            SpUtils.setRememPassword(this, false);
            SpUtils.setAutoLogin(this, false);
        }
    }

    final void loadDzhPlates() {
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(this, "http://api.example/getDzhAllPlate.json", params,
                new LaunchConfigHandler(LaunchActivity.this));
    }

    /**
     * type is 0 for dzh boards and 1 for tt boards. With hasBooking, parents whose id matches a
     * cached booked board are flagged, the cache for that type is cleared, and parents and then
     * children are saved. Without hasBooking, the first five parents are flagged; for example, 8
     * parents give indices 0 to 4 booked and 5 to 7 not booked. That branch saves without clearing
     * the cache first.
     */
    void parseBoards(String content, int type) {
        try {
            List<BoardObject> lists = JsonUtils.parseObject(content,
                    BoardDataObject.class).getResult();
            if (hasBooking) {
                // 获取缓存的订阅列表
                List<BoardItem> bookedBoards = CacheManager.getInstance().getBookedBoards(type);
                for (int i = 0; i < lists.size(); i++) {
                    BoardItem parentBoard = lists.get(i).getParent();
                    for (int j = 0; j < bookedBoards.size(); j++) {
                        // The inner loop has no break, so a duplicate booked id only sets the same
                        // flag again.
                        if (parentBoard.getId() == bookedBoards.get(j).getId()) {
                            parentBoard.setIsbooking(1);
                        }
                    }
                    parentBoards.add(parentBoard);
                    if (lists.get(i).getChildList() != null) {
                        childBoards.addAll(lists.get(i).getChildList());
                    }
                }
                // Clearing first means the saved lists replace, rather than add to, the earlier
                // entries for this type.
                CacheManager.getInstance().clearBoards(type);
                CacheManager.getInstance().saveBoards(parentBoards, type);
                CacheManager.getInstance().saveBoards(childBoards, type);
                // The board version is recorded only in the booked branch, using cachedUserId.
                SettingsPrefs.setBoardVersion(this, cachedUserId);
            } else {
                for (int i = 0; i < lists.size(); i++) {
                    BoardItem parentBoard = lists.get(i).getParent();
                    if (i < 5) {
                        parentBoard.setIsbooking(1);
                    } else {
                        parentBoard.setIsbooking(0);
                    }
                    parentBoards.add(parentBoard);
                    if (lists.get(i).getChildList() != null) {
                        childBoards.addAll(lists.get(i).getChildList());
                    }
                }
                CacheManager.getInstance().saveBoards(parentBoards, type);
                CacheManager.getInstance().saveBoards(childBoards, type);
            }
            parentBoards.clear();
            childBoards.clear();
        } catch (Exception e) {
            // Any failure in parsing or caching schedules navigation, so the splash screen still
            // moves on.
            jumpDelayed();
            e.printStackTrace();
        }
    }

    final void loadDzhBoards() {
        // Uses type 0 for the bundled dzh file; loadTtBoards uses 1 for the tt file.
        String content = readAsset("dzhboard.json");
        parseBoards(content,
                0);
    }

    final void loadTtBoards() {
        String content = readAsset("ttboard.json");
        parseBoards(content,
                1);
    }

    private String readAsset(String filename) {
        // On IOException, whatever was collected so far is discarded and an empty string is
        // returned.
        StringBuffer content = new StringBuffer();
        try {
            InputStream is = getAssets().open(filename);
            // 先收集全部字节再解码，避免多字节字符被截断
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            is.close();
            // The bytes are decoded as UTF-8 only after the whole stream has been read.
            content.append(bytes.toString("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    final void loadTtCatalog() {
        MopAsyncHttpClient client = new MopAsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends no parameters; the response goes to LaunchSecondConfigHandler.
        client.get(this, "http://api.example/getTtAllCatalog.json", params,
                new LaunchSecondConfigHandler(LaunchActivity.this));
    }


    /**
     * 图片加载第一次显示监听器
     */
    private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * A static, synchronized list shared by every instance for the life of the process. Each
         * URL fades in only the first time it is shown; later loads of the same URL appear without
         * animation.
         */
        static final List<String> shownUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedBitmap) {
            // A null bitmap is skipped. The cast assumes the target view is an ImageView.
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !shownUrls.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 1000 ms; the URL is recorded afterwards, so the next
                    // display of it is not animated.
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 1000);
                    shownUrls.add(imageUri);
                }
            }
        }
    }
}
