/*
 * Stand-in for the Baidu cloud SDK's callback (com.baidu.cloudsdk.IBaiduListener): how a share ended.
 */
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {

    void onComplete();

    void onComplete(JSONObject json);

    void onComplete(JSONArray json);

    void onCancel();

    void onError(BaiduException ex);
}
