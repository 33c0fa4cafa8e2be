/*
 * Holds every field a post row shows: ids, author, plates, time, counts, images and a read flag.
 * Boxed fields can be null, while primitive ones default to 0 or false, so check the boxed ones
 * before unboxing.
 */
package com.lannonex.activity.bean.mixture;

import com.lannonex.activity.bean.ImageBean;
import java.io.Serializable;
import java.util.List;

/**
 * A post row of the mixed (dzh / tt) post lists: productSource 1 is dzh, else tt.
 */
public class Hotchppotch1Bean implements Serializable {

    /**
     * Boxed, so null when the reply lacks it.
     */
    private Long subId;
    /**
     * For example, 1 is dzh, while 0 and 2 both count as tt.
     */
    private int productSource;
    private String jsonUrl;
    private String title;
    private String summary;
    /**
     * Boxed like subId; the author fields below may also be missing.
     */
    private Long uid;
    private String userName;
    /**
     * Boxed, and null when unknown.
     */
    private Integer sex;
    private String levelDesc;
    /**
     * Plate ids and names default to 0 and null when absent; subPlate and subPlateId are separate
     * fields.
     */
    private int mainPlate;
    private String mainPlateName;
    private int subPlate;
    private int subPlateId;
    private String subPlateName;
    /**
     * A plain long, so 0 when missing.
     */
    private long postTime;
    /**
     * Counters, 0 when missing.
     */
    private int readNum;
    private int replyNum;
    /**
     * Three image fields: plain URLs, a raw string with only a getter, and sized ImageBeans; each
     * may be null.
     */
    private List<String> picUrlList;
    private String images;
    private List<ImageBean> imageBeanList;
    /**
     * False until setRead is called or the reply sets it.
     */
    private boolean read;

    public Long getSubId() {
        return subId;
    }

    public void setSubId(Long subId) {
        this.subId = subId;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public int getMainPlate() {
        return mainPlate;
    }

    public void setMainPlate(int mainPlate) {
        this.mainPlate = mainPlate;
    }

    public String getMainPlateName() {
        return mainPlateName;
    }

    public void setMainPlateName(String mainPlateName) {
        this.mainPlateName = mainPlateName;
    }

    public int getSubPlate() {
        return subPlate;
    }

    public void setSubPlate(int subPlate) {
        this.subPlate = subPlate;
    }

    public int getSubPlateId() {
        return subPlateId;
    }

    public void setSubPlateId(int subPlateId) {
        this.subPlateId = subPlateId;
    }

    public String getSubPlateName() {
        return subPlateName;
    }

    public void setSubPlateName(String subPlateName) {
        this.subPlateName = subPlateName;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getImages() {
        return images;
    }

    public List<ImageBean> getImageBeanList() {
        return imageBeanList;
    }

    public void setImageBeanList(List<ImageBean> imageBeanList) {
        this.imageBeanList = imageBeanList;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
