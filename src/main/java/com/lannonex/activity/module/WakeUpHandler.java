/*
 * parse reads the wake-up JSON, canHandle checks its type, and handle turns the data part into a
 * post, a video list or a plate. From the splash screen the target travels as an extra on the home
 * screen intent. Otherwise the matching screen opens at once through UserProfileNavigator.
 */
package com.lannonex.activity.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.module.home.ui.HomeActivity;

import java.util.ArrayList;

/**
 * OpenInstall 唤醒数据的去向。数据是 JSON：{"type": "post" | "video" | "plate", "data": 帖子、帖子列表或板块}。
 * 从启动页来时打开首页并把目标交给它（extra wakeup_post / wakeup_video / wakeup_plate）；首页已在运行时
 * 直接打开目标页。首页按类名打开（与 UserProfileNavigator 打开新版页面的方式相同）。
 */
public class WakeUpHandler {

    private static final Gson GSON = new Gson();

    /**
     * True only for a JSON object whose type is post, video or plate; empty or unreadable data
     * gives false.
     */
    public static boolean canHandle(String data) {
        JsonObject json = parse(data);
        if (json == null) {
            return false;
        }
        String type = json.get("type").getAsString();
        return "post".equals(type) || "video".equals(type) || "plate".equals(type);
    }

    /**
     * The home intent is built on every call but started only from the splash, so the splash still
     * reaches the home screen when the data can't be handled. From anywhere else, unhandled data
     * does nothing.
     */
    public static void handle(Activity activity, String data, boolean fromSplash) {
        Intent home = new Intent(activity, HomeActivity.class);
        if (canHandle(data)) {
            JsonObject json = parse(data);
            String type = json.get("type").getAsString();
            JsonElement target = json.get("data");
            if ("post".equals(type)) {
                Post post = GSON.fromJson(target, Post.class);
                if (fromSplash) {
                    home.putExtra("wakeup_post", post);
                } else {
                    UserProfileNavigator.openPost(activity, post);
                }
            } else if ("video".equals(type)) {
                // The TypeToken keeps the element type, so Gson builds Post items rather than
                // plain maps.
                ArrayList<Post> videos = GSON.fromJson(target, new TypeToken<ArrayList<Post>>() {
                }.getType());
                if (fromSplash) {
                    home.putParcelableArrayListExtra("wakeup_video", videos);
                } else {
                    UserProfileNavigator.openVideos(activity, videos, "type_home", 0, 0);
                }
            } else {
                // canHandle has already passed, so the only type left here is plate.
                Plate plate = GSON.fromJson(target, Plate.class);
                if (fromSplash) {
                    // The cast selects the Parcelable overload of putExtra.
                    home.putExtra("wakeup_plate", (Parcelable) plate);
                } else {
                    UserProfileNavigator.openPlate(activity, plate);
                }
            }
        }
        if (fromSplash) {
            activity.startActivity(home);
        }
    }

    /**
     * Returns null for empty text, text that is not a JSON object, an object without type, or a
     * parse failure, which is printed.
     */
    private static JsonObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JsonElement json = new JsonParser().parse(data);
            if (json.isJsonObject() && json.getAsJsonObject().has("type")) {
                return json.getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
