/*
 * Stores lists as Gson JSON strings in one private SharedPreferences file, each under its own key,
 * and reads them back as typed lists. Every public pair goes through put and get and only picks a
 * key and a type; a missing key reads as null.
 */
package com.lannonex.activity.common.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannonex.activity.bean.AdBean;
import com.lannonex.activity.bean.User;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.bean.plate.PlateFindBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 列表的本机缓存（网络不通时先显示上次的）：板块下的子板块、板块页的广告、关注与粉丝列表（按用户分开）。
 */
public class PlateCacheHelper {

    private static final Gson GSON = new Gson();

    private static void put(Context context, String key, Object value) {
        // apply() writes to disk in the background; a load right after a save still sees the new
        // value in memory, but the file may lag behind.
        context.getSharedPreferences("plate_cache", Context.MODE_PRIVATE).edit().putString(key, GSON.toJson(value)).apply();
    }

    private static <T> T get(Context context, String key, Type type) {
        String json = context.getSharedPreferences("plate_cache", Context.MODE_PRIVATE).getString(key, null);
        // With no stored string the result is null, not an empty list, so callers handle the
        // no-cache case themselves.
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public static void save(Context context, List<Plate> plates, String plateId) {
        // Keyed per plate: plateId "12" is stored under plates_12, so each plate's sub-plates are
        // cached separately.
        put(context, "plates_" + plateId, plates);
    }

    public static List<Plate> load(Context context, String plateId) {
        // The TypeToken keeps List<Plate> as the target type, since a plain List.class would lose
        // the element type to erasure.
        return get(context, "plates_" + plateId, new TypeToken<List<Plate>>() {
        }.getType());
    }

    public static void saveAds(Context context, List<AdBean> ads) {
        put(context, "ads", ads);
    }

    public static List<AdBean> loadAds(Context context) {
        return get(context, "ads", new TypeToken<List<AdBean>>() {
        }.getType());
    }

    /** The plate square's rows (hot plates, recommendation titles and plates). */
    public static void savePlates(Context context, List<PlateFindBean> items) {
        put(context, "plate_find", items);
    }

    public static List<PlateFindBean> loadPlates(Context context) {
        return get(context, "plate_find", new TypeToken<List<PlateFindBean>>() {
        }.getType());
    }

    public static void saveFollowing(Context context, List<User> users, String userKey) {
        // userKey keeps users apart: the key is following_ plus userKey, so switching accounts
        // reads a different list.
        put(context, "following_" + userKey, users);
    }

    public static List<User> readFollowing(Context context, String userKey) {
        return get(context, "following_" + userKey, new TypeToken<List<User>>() {
        }.getType());
    }

    public static void saveFans(Context context, List<User> users, String userKey) {
        put(context, "fans_" + userKey, users);
    }

    public static List<User> readFans(Context context, String userKey) {
        return get(context, "fans_" + userKey, new TypeToken<List<User>>() {
        }.getType());
    }

    public static void clearCache(Context context) {
        // Wipes every key in the file at once: sub-plates, ads, the plate square and every user's
        // following and fan lists.
        context.getSharedPreferences("plate_cache", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
