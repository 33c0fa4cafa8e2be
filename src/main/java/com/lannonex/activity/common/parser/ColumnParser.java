/*
 * Fills a post from its body JSON. The title is set only when the post has none, and the gallery
 * is rebuilt from the body's image items.
 */
package com.lannonex.activity.common.parser;

import android.text.TextUtils;

import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerPostBodyItem;
import com.lannonex.activity.common.serverbean.ServerPostJsonData;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;

/**
 * 帖子正文 JSON（jsonUrl）读进帖子：标题，以及正文里的图片组成的图集。
 */
public class ColumnParser {

    public static void parse(Post post, ServerPostJsonData data) {
        if (post == null || data == null) {
            return;
        }
        if (TextUtils.isEmpty(post.getTitle())) {
            post.setTitle(data.title);
        }
        ArrayList<Pic> gallery = new ArrayList<>();
        if (data.resources != null) {
            for (ServerPostBodyItem item : data.resources) {
                // Only items of type img with a non-empty content URL become pictures, and they
                // keep their order in the body.
                if ("img".equals(item.type) && !TextUtils.isEmpty(item.content)) {
                    Pic pic = new Pic();
                    pic.setUrl(item.content);
                    pic.setPicUrl(item.content);
                    // Width and height arrive as text; NumberUtils.toInt turns a missing or
                    // non-numeric value into 0.
                    pic.setPicWidth(NumberUtils.toInt(item.width));
                    pic.setPicHeight(NumberUtils.toInt(item.height));
                    gallery.add(pic);
                }
            }
        }
        // The gallery is replaced even when it is empty, so a body without images clears any
        // earlier gallery.
        post.setGalleryList(gallery);
    }
}
