/*
 * Single-method callback through which an upload routine hands back its result list.
 */
package com.lannonex.activity.module.home.presenter;

import java.util.List;

/**
 * 一批图片上传完：成功的图片地址（失败的不在其中）。
 */
public interface UploadImagesCallback {

    void onUploaded(List<String> urls);
}
