/*
 * Carries one ad's content, layout flags and report state between screens as a Parcelable. The
 * protected Parcel constructor and writeToParcel must list fields in the same order, with the
 * nested Pic and AdsLocationPoint parcelled in place. The report flags start false and are changed
 * by setters, so callers can check them before reporting to avoid sending the same report twice
 * for one object.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An ad shown in a list, a post or the splash: what it shows (image, logo, pic), where it leads
 * (dstlink, downloadUrl), how it is laid out, and which of its reports were already sent.
 */
public class Ads implements Parcelable {

    private int postId;
    private int position;
    /**
     * Three separate pictures; any of them may be null, and writeParcelable stores a null so that
     * it reads back as null.
     */
    private Pic image;
    private Pic logo;
    private Pic pic;
    private String downloadUrl;
    private String dstlink;
    private AdsLocationPoint locationPoint;
    /**
     * Layout and kind flags; all default to false until they are set or read from a parcel.
     */
    private boolean fullScreen;
    private boolean vertical;
    private boolean direct;
    private boolean dsp;
    private boolean downloadAd;
    private boolean tagVisible;
    private boolean valid;
    private boolean canReportAd;
    /**
     * Report-state flags: each starts false and changes only through its setter or when read from
     * a parcel, so it survives being passed to another screen.
     */
    private boolean shown;
    private boolean impressionTracked;
    private boolean exposed;
    private boolean reported;
    private boolean showReported;
    private boolean exposureReported;

    public Ads() {
    }

    /**
     * Must read exactly what writeToParcel writes, in that order: two ints, three Pics, two
     * strings, the location point, then fourteen flag bytes. A new field has to go in at the same
     * spot in both methods.
     */
    protected Ads(Parcel in) {
        postId = in.readInt();
        position = in.readInt();
        // Each nested Pic is rebuilt with Pic's class loader; a null written earlier reads back as
        // null.
        image = in.readParcelable(Pic.class.getClassLoader());
        logo = in.readParcelable(Pic.class.getClassLoader());
        pic = in.readParcelable(Pic.class.getClassLoader());
        downloadUrl = in.readString();
        dstlink = in.readString();
        locationPoint = in.readParcelable(AdsLocationPoint.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        fullScreen = in.readByte() != 0;
        vertical = in.readByte() != 0;
        direct = in.readByte() != 0;
        dsp = in.readByte() != 0;
        downloadAd = in.readByte() != 0;
        tagVisible = in.readByte() != 0;
        valid = in.readByte() != 0;
        canReportAd = in.readByte() != 0;
        shown = in.readByte() != 0;
        impressionTracked = in.readByte() != 0;
        exposed = in.readByte() != 0;
        reported = in.readByte() != 0;
        showReported = in.readByte() != 0;
        exposureReported = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postId);
        dest.writeInt(position);
        // flags are passed on, so the nested Pic and AdsLocationPoint objects are written under
        // the same flags.
        dest.writeParcelable(image, flags);
        dest.writeParcelable(logo, flags);
        dest.writeParcelable(pic, flags);
        dest.writeString(downloadUrl);
        dest.writeString(dstlink);
        dest.writeParcelable(locationPoint, flags);
        // Booleans go out as single bytes, 1 for true and 0 for false, in the order the
        // constructor reads them.
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeByte((byte) (vertical ? 1 : 0));
        dest.writeByte((byte) (direct ? 1 : 0));
        dest.writeByte((byte) (dsp ? 1 : 0));
        dest.writeByte((byte) (downloadAd ? 1 : 0));
        dest.writeByte((byte) (tagVisible ? 1 : 0));
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (canReportAd ? 1 : 0));
        dest.writeByte((byte) (shown ? 1 : 0));
        dest.writeByte((byte) (impressionTracked ? 1 : 0));
        dest.writeByte((byte) (exposed ? 1 : 0));
        dest.writeByte((byte) (reported ? 1 : 0));
        dest.writeByte((byte) (showReported ? 1 : 0));
        dest.writeByte((byte) (exposureReported ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a Parcel or an Intent extra recreate an Ads through the protected constructor; newArray
     * only allocates the array.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Pic getImage() {
        return image;
    }

    public Pic getLogo() {
        return logo;
    }

    public Pic getPic() {
        return pic;
    }

    public void setPic(Pic pic) {
        this.pic = pic;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so either one counts as having no
     * download URL.
     */
    public boolean hasDownloadUrl() {
        return !TextUtils.isEmpty(downloadUrl);
    }

    public String getDstlink() {
        return dstlink;
    }

    public AdsLocationPoint getLocationPoint() {
        return locationPoint;
    }

    public void setLocationPoint(AdsLocationPoint locationPoint) {
        this.locationPoint = locationPoint;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isDsp() {
        return dsp;
    }

    public boolean isDownloadAd() {
        return downloadAd;
    }

    public boolean isTagVisible() {
        return tagVisible;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isCanReportAd() {
        return canReportAd;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Setters for the report-state flags; the parcel carries their current values, so a copy
     * passed on keeps what has already been done.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isImpressionTracked() {
        return impressionTracked;
    }

    public void setImpressionTracked(boolean impressionTracked) {
        this.impressionTracked = impressionTracked;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isExposureReported() {
        return exposureReported;
    }

    public void setExposureReported(boolean exposureReported) {
        this.exposureReported = exposureReported;
    }

    /**
     * Content setters; changing image, logo or pic after a copy was parcelled does not affect that
     * copy.
     */
    public void setImage(Pic image) {
        this.image = image;
    }

    public void setLogo(Pic logo) {
        this.logo = logo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setDownloadAd(boolean downloadAd) {
        this.downloadAd = downloadAd;
    }

    public void setDsp(boolean dsp) {
        this.dsp = dsp;
    }
}
