/*
 * Holds the result of an update check, and is Serializable so it can be passed between components.
 * parseJson reads the JSON text, steps into a "data" object when one is present, and hands it to
 * parseFromJson. That method copies the update fields only when hasUpdate is true. Without an
 * update, every field keeps its declared default.
 */
package com.lannonex.activity.utils.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回的更新数据格式
 */
public class UpdateInfo implements Serializable{


    //hasUpdate表示是否有更新，无更新时其余字段可以为空值
    public boolean hasUpdate = false;
    public boolean isSilent = false; //是否静默安装
    public boolean isForce = false; //是否强制安装

    //未下发时默认与isSilent相反
    public boolean isAutoInstall = true;

    /**
     * Defaults to true both here and when the JSON omits the key.
     */
    public boolean isIgnorable = true;

    public int versionCode;
    public String versionName;
    public String updateContent; //更新内容
    public String url;
    public String updateTitle;
    public String md5;
    public long size; //下载apk的大小

    public int maxTimes = 0;


    /**
     * Throws JSONException if the text is not a JSON object, or if "data" exists but is not an
     * object.
     */
    public static UpdateInfo parseJson(String data) throws JSONException{


        JSONObject json = new JSONObject(data);

        // For example, {"code":0,"data":{"hasUpdate":true}} is parsed from the inner object, while
        // a bare {"hasUpdate":true} is parsed as is.
        if(json.has("data")){
            json = json.getJSONObject("data");
        }
        return parseFromJson(json);
    }


    private static UpdateInfo parseFromJson(JSONObject json){
        UpdateInfo info = new UpdateInfo();
        if(json != null){
            boolean hasUpdate = json.optBoolean("hasUpdate", false);
            info.hasUpdate = hasUpdate;
            if(hasUpdate){
                info.isSilent = json.optBoolean("isSilent",false);
                info.isForce = json.optBoolean("isForce",false);
                // The default is derived from isSilent, which is why isSilent must be read first.
                // With isSilent true and no isAutoInstall key, the result is false.
                info.isAutoInstall =   json.optBoolean("isAutoInstall",!info.isSilent);
                info.isIgnorable = json.optBoolean("isIgnorable", true);
                info.versionCode = json.optInt("versionCode",0);
                // org.json's optString returns an empty string, not null, for a missing key, so
                // these strings are non-null after a positive update.
                info.versionName = json.optString("versionName");
                info.updateContent = json.optString("updateContent");
                info.url = json.optString("url");
                info.md5 = json.optString("md5");
                info.size = json.optLong("size", 0);
            }
        }

        return info;
    }
}
