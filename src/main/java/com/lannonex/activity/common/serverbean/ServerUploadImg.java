/*
 * Describes an image upload result: the outer object carries errorCode and imgInfo, and imgInfo,
 * another ServerUploadImg, carries the stored image's address parts, name, extension and sizes.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerUploadImg implements Serializable {
    public String errorCode;
    public ServerUploadImg imgInfo;
    /**
     * accessDomain, accessUri, primUri and accessUrl are separate fields; this class does not join
     * them or check that they agree.
     */
    public String accessDomain;
    public String accessUri;
    public String primUri;
    public String originName;
    public String accessUrl;
    public String extension;
    public String humanSize;
    public String imgSize;
    /**
     * Width and height are Strings and need parsing before any layout math.
     */
    public String width;
    public String height;

    @Override
    public String toString() {
        return "ServerUploadImg{" +
                "errorCode='" + errorCode + '\'' +
                ", imgInfo=" + imgInfo +
                ", accessDomain='" + accessDomain + '\'' +
                ", accessUri='" + accessUri + '\'' +
                ", primUri='" + primUri + '\'' +
                ", originName='" + originName + '\'' +
                ", accessUrl='" + accessUrl + '\'' +
                ", extension='" + extension + '\'' +
                ", humanSize='" + humanSize + '\'' +
                ", imgSize='" + imgSize + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
