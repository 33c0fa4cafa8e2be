/*
 * Holds a user profile (contact details, social-login ids, avatar and background images, personal
 * details, ban state, level) on top of Type, and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must stay in lockstep. The superclass part
 * goes first, then every field in one fixed order, so adding, removing or reordering a field means
 * changing both methods the same way. CREATOR rebuilds a BaseUser from a Parcel through that
 * constructor, and toString dumps every field followed by the superclass's own string.
 */
package com.lannonex.activity.common.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 可序列化基类
 */

public class BaseUser extends Type {
    protected String platformId;     //第三方平台的唯一标识
    /**
     * openid, openIdWX, openIdQQ and openIdWB are parcelled right after platformId, near the end
     * of the field order, not in the order they are declared.
     */
    protected String openid;
    protected String openIdWX;
    protected String openIdQQ;
    protected String openIdWB;
    protected String code;
    protected String mobile;         //手机号
    protected String thirdPlatformMobile;         //第三方手机号
    protected String avatarUrl;      //头像
    protected String movingBackgroundUrl;      //动态背景
    protected String nickName;       //昵称
    /**
     * Unlike the other fields this one is private, so subclasses reach it only through
     * getAccountName and setAccountName.
     */
    private String accountName;
    /**
     * banned and nickNameModified go through Parcel.writeValue as boxed Booleans, so each is
     * stored as a type tag plus the value rather than a bare int.
     */
    protected boolean banned = false;         //是否封禁
    protected String unBannedTime;             //解封时间
    protected String idName;         //名字
    protected boolean nickNameModified = false;         //昵称是否已经修改
    protected String idCard;         //身份证号
    protected String age;            //年龄
    protected String birthday;       //生日
    /**
     * sex is an int while age, height and weight are Strings; nothing here checks or parses any of
     * them.
     */
    protected int sex;              //性别
    protected String address;        //住址
    protected String constellation;  //星座
    protected String industry;       //职业
    protected String height;         //身高
    protected String weight;         //体重
    protected String description;    //描述
    protected String registType;     //注册方式
    /**
     * lng and lat are public and can be assigned directly; they are parcelled as strings, so no
     * number format is enforced.
     */
    public String lng;               //经度
    public String lat;               //纬度
    /**
     * level and industryType are nested Type objects written with writeParcelable, which records
     * the concrete class name, so a Type subclass comes back as that subclass; a null is written
     * as a marker and read back as null.
     */
    protected Type level;             //用户等级
    protected String experience;     //用户经验值
    protected String email;
    protected Type industryType;
    ///////////////////////////////////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////////////////////////////////
    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Type getLevel() {
        return level;
    }

    public void setLevel(Type level) {
        this.level = level;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 序列化实现
    ///////////////////////////////////////////////////////////////////////////
    public BaseUser() {
        super();
    }

    public BaseUser(Parcel in) {
        // Reads the superclass's fields first because writeToParcel calls super.writeToParcel
        // before writing anything of its own. The reads below then mirror that write order one for
        // one; for example, code is the first String after the base part on both sides.
        super(in);
        code = in.readString();
        mobile = in.readString();
        thirdPlatformMobile = in.readString();
        avatarUrl = in.readString();
        movingBackgroundUrl = in.readString();
        idName = in.readString();
        accountName = in.readString();
        nickName = in.readString();
        // The cast unboxes the Boolean that writeToParcel wrote with writeValue; the system class
        // loader is enough because Boolean is a core class.
        nickNameModified = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        unBannedTime = in.readString();
        banned = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        constellation = in.readString();
        industry = in.readString();
        idCard = in.readString();
        age = in.readString();
        birthday = in.readString();
        // Read with readInt to match writeInt; reading any other type here would shift every later
        // field.
        sex = in.readInt();
        address = in.readString();
        height = in.readString();
        weight = in.readString();
        description = in.readString();
        registType = in.readString();
        lng = in.readString();
        lat = in.readString();
        platformId = in.readString();
        openid = in.readString();
        openIdWX = in.readString();
        openIdQQ = in.readString();
        openIdWB = in.readString();
        // Loaded with Type's class loader, which must be able to resolve whatever concrete class
        // writeToParcel recorded.
        level = in.readParcelable(Type.class.getClassLoader());
        experience = in.readString();
        email = in.readString();
        industryType = in.readParcelable(Type.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the base Type data precedes this class's fields, matching super(in)
        // in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        dest.writeString(mobile);
        dest.writeString(thirdPlatformMobile);
        dest.writeString(avatarUrl);
        dest.writeString(movingBackgroundUrl);
        dest.writeString(idName);
        dest.writeString(accountName);
        dest.writeString(nickName);
        dest.writeValue(nickNameModified);
        dest.writeString(unBannedTime);
        dest.writeValue(banned);
        dest.writeString(constellation);
        dest.writeString(industry);
        dest.writeString(idCard);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeString(address);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(description);
        dest.writeString(registType);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeString(platformId);
        dest.writeString(openid);
        dest.writeString(openIdWX);
        dest.writeString(openIdQQ);
        dest.writeString(openIdWB);
        // PARCELABLE_WRITE_RETURN_VALUE is passed on as the flags of the nested object's own
        // writeToParcel.
        dest.writeParcelable(level, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(experience);
        dest.writeString(email);
        dest.writeParcelable(industryType, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    @Override
    public String toString() {
        // Some labels differ from the field names, such as thirdPlatformMobile printing as
        // thirdPlatformReleativeMobile and banned as isBanned, so search log output by these
        // labels; the superclass text is appended after the closing brace.
        return "BaseUser{" +
                "platformId='" + platformId + '\'' +
                ", openid='" + openid + '\'' +
                ", openIdWX='" + openIdWX + '\'' +
                ", openIdQQ='" + openIdQQ + '\'' +
                ", openIdWB='" + openIdWB + '\'' +
                ", code='" + code + '\'' +
                ", mobile='" + mobile + '\'' +
                ", thirdPlatformReleativeMobile='" + thirdPlatformMobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", movingBackgroundUrl='" + movingBackgroundUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", isBanned=" + banned +
                ", unBannedTime='" + unBannedTime + '\'' +
                ", idName='" + idName + '\'' +
                ", isNickNameModify=" + nickNameModified +
                ", idCard='" + idCard + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", address='" + address + '\'' +
                ", constellation='" + constellation + '\'' +
                ", industry='" + industry + '\'' +
                ", industryType=" + industryType +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", description='" + description + '\'' +
                ", registType='" + registType + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", level=" + level +
                ", experience='" + experience + '\'' +
                ", email='" + email + '\'' +
                "} " + super.toString();
    }

    /**
     * Android reads this static field to unparcel a BaseUser. createFromParcel and newArray only
     * forward to the two helper methods, so the result is always a plain BaseUser.
     */
    public static final Parcelable.Creator<BaseUser> CREATOR = new Parcelable.Creator<BaseUser>() {
        public BaseUser[] newBaseUserArray(int size) {
            return new BaseUser[size];
        }

        public BaseUser newBaseUser(Parcel in) {
            return new BaseUser(in);
        }

        @Override
        public BaseUser createFromParcel(Parcel source) {
            return newBaseUser(source);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return newBaseUserArray(size);
        }
    };
}
