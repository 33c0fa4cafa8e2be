/*
 * Upload response holding two signature strings, an errorCode kept as a String, and UploadBean
 * image info. It has only plain accessors and no logic. Unlike several sibling beans it does not
 * implement Serializable, so it cannot be put into a Bundle as a Serializable.
 */
package com.lannonex.activity.bean;

import com.lannonex.model.UploadBean;

/**
 * <p>
 * 说明：上传文件返回
 */

public class UploadFileBean {
    private String primSign;
    private String errorCode;
    private UploadBean imgInfo;
    private String saveSign;

    public String getPrimSign() {
        return primSign;
    }

    public void setPrimSign(String primSign) {
        this.primSign = primSign;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public UploadBean getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(UploadBean imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getSaveSign() {
        return saveSign;
    }

    public void setSaveSign(String saveSign) {
        this.saveSign = saveSign;
    }

}
