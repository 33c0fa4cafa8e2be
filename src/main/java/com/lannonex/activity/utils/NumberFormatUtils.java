/*
 * splitBody breaks a body into pieces, isImage decides whether a trimmed piece is a picture url,
 * and parseImage turns a piece into an ImageBean, taking width and height from the name when they
 * are there. appendImages writes the same [img] form back. joinImages and parseImages convert
 * between a url list and comma-separated text. The remaining methods delegate to StringUtils and
 * UrlUtils.
 */
package com.lannonex.activity.utils;

import android.text.TextUtils;

import com.lannonex.activity.bean.ImageBean;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.util.MopUtils;
import com.lannonex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子正文与数字的小工具：正文按 [img] 标签分成文字和图片段（旧版的写法），图片段转成带宽高的图片
 * （宽高取自文件名里的 _宽x高），手机号判断，数量显示。
 */
public class NumberFormatUtils {

    private static final Pattern IMAGE = Pattern.compile("^https?://\\S+\\.(jpg|jpeg|png|gif|webp|bmp)(\\?\\S*)?$",
            Pattern.CASE_INSENSITIVE);
    /**
     * Matches an underscore, digits, x and digits, then an extension that either ends the text or
     * is followed by a query.
     */
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.[a-zA-Z]+(\\?|$)");

    public static String[] splitBody(String body) {
        return body == null ? new String[0] : MopUtils.splitImgTags(body);
    }

    public static boolean isImage(String piece) {
        return piece != null && IMAGE.matcher(piece.trim()).matches();
    }

    public static String extractImage(String piece) {
        return piece == null ? null : piece.trim();
    }

    public static ImageBean parseImage(String piece) {
        ImageBean bean = new ImageBean();
        String url = extractImage(piece);
        bean.setUrl(url);
        // A null piece leaves the url null and is matched as empty text, so no size is set.
        Matcher m = SIZE.matcher(url == null ? "" : url);
        if (m.find()) {
            bean.setWidth(Integer.parseInt(m.group(1)));
            bean.setHeight(Integer.parseInt(m.group(2)));
        }
        return bean;
    }

    public static ImageBean toImageBean(String piece) {
        return parseImage(piece);
    }

    public static List<ImageBean> toImageBeans(List<String> urls) {
        List<ImageBean> beans = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                beans.add(parseImage(url));
            }
        }
        return beans;
    }

    /** Picture addresses given as one comma-separated text. */
    public static List<ImageBean> parseImages(String urls) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(urls)) {
            for (String url : urls.split(",")) {
                // Entries are trimmed and blank ones dropped: "a.jpg, ,b.jpg " gives two beans.
                if (!url.trim().isEmpty()) {
                    list.add(url.trim());
                }
            }
        }
        return toImageBeans(list);
    }

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }

    public static boolean isMobile(CharSequence text) {
        return text != null && StringUtils.isPhoneNumber(text.toString());
    }

    public static boolean isMobileNumber(CharSequence text) {
        return isMobile(text);
    }

    public static boolean isValidMobile(CharSequence text) {
        return isMobile(text);
    }

    public static String format(long count) {
        return UrlUtils.formatCount(count);
    }

    public static String formatCount(long count) {
        return UrlUtils.formatCount(count);
    }

    /** A body with pictures: the text, then each picture as an [img] piece. */
    public static String appendImages(String content, List<String> urls) {
        StringBuilder body = new StringBuilder(content == null ? "" : content);
        if (urls != null) {
            for (String url : urls) {
                // Example: "hi" with [a.jpg, b.jpg] gives hi[img]a.jpg[/img][img]b.jpg[/img]; a
                // null content starts from empty text.
                body.append("[img]").append(url).append("[/img]");
            }
        }
        return body.toString();
    }

    /** Picture addresses as one comma-separated text (the form parseImages reads). */
    public static String joinImages(List<String> urls) {
        // Entries are joined as they are, with no spaces, and parseImages trims them when it reads
        // them back; a null list gives empty text, which parseImages turns into an empty list.
        return urls == null ? "" : TextUtils.join(",", urls);
    }
}
