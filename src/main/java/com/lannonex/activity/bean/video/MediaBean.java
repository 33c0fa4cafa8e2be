/*
 * Extends Media with video details: type, duration, thumbnail, view count and danmu count. The
 * setters store their values in fields, while getVideoThum and getUrl return fixed addresses, and
 * getUrl picks one of two by type.
 */
package com.lannonex.activity.bean.video;

import com.lannonex.activity.utils.medialoader.Media;

import java.io.Serializable;

public class MediaBean extends Media implements Serializable{

  private String type;
  private int videoDuration;
  private String videoThum;
  private int watchCount;
  private int danmuCount;
  private String url;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getVideoDuration() {
    return videoDuration;
  }

  public void setVideoDuration(int videoDuration) {
    this.videoDuration = videoDuration;
  }

  public String getVideoThum() {
    // Returns the same constant address whatever setVideoThum stored.
    return "http://img2.imgtn.bdimg.com/it/u=2999613097,1574427479&fm=23&gp=0.jpg";
  }

  public void setVideoThum(String videoThum) {
    this.videoThum = videoThum;
  }

  public int getWatchCount() {
    return watchCount;
  }

  public void setWatchCount(int watchCount) {
    this.watchCount = watchCount;
  }

  public int getDanmuCount() {
    return danmuCount;
  }

  public void setDanmuCount(int danmuCount) {
    this.danmuCount = danmuCount;
  }

  @Override
  public String getUrl() {
    // Type must be set first, since equals is called on it and a null type throws
    // NullPointerException. The match is case-sensitive, so only exactly IMAGE gives the image
    // address.
    if (getType().equals("IMAGE")) {
      return "http://img.qq745.com/uploads/allimg/150506/1923353b1-4.jpg";
    }
    // Any other type falls through to the fixed video address.
    return "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f30.mp4";
  }

  @Override
  public void setUrl(String url) {
    // Stores into this class's own url field, which getUrl above does not read.
    this.url = url;
  }
}
