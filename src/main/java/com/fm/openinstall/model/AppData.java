/*
 * Serializable holder for one wake-up result, a channel code plus bound data, both starting as
 * empty strings.
 */
package com.fm.openinstall.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * wakeup接口唤醒结果信息
 */
public class AppData implements Serializable {
    public String channel;
    public String data;
    /**
     * Empty strings keep the getters non-null until a setter stores null.
     */
    public AppData(){
        channel = "";
        data ="";
    }

    /**
     * 获取渠道编号
     * @return 渠道编号
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置渠道编号
     * @param channel 渠道编号
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取绑定数据
     * @return 绑定数据
     */
    public String getData() {
        return data;
    }
    /**
     * 设置绑定数据
     * @param data 绑定数据
     */
    public void setData(String data) {
        this.data = data;
    }
    /**
     * 判断渠道编号和绑定数据是否都为空
     * @return 是否为空
     */
    public boolean isEmpty(){
        // TextUtils.isEmpty treats null and "" alike, so this is true only when neither field has
        // text; channel "a" with data null gives false.
        return TextUtils.isEmpty(getChannel()) && TextUtils.isEmpty(getData());
    }

    @Override
    public String toString() {
        // Null fields print as empty text: channel "a" and data null give "AppData : channelCode=a
        // , bindData=".
        return "AppData"
                .concat(" : channelCode=").concat(channel==null?"":channel)
                .concat(" , bindData=").concat(data==null?"":data);
    }
}
