/*
 * Builds intents by class name: page puts the module package in front of a short screen name, and
 * start launches the intent, adding a new-task flag when the context is not an activity. Each
 * public method fills the extras its page expects. The many aliases only forward to a few real
 * openers such as openPublish, openPost, openUserProfile, openPlate and openImagePreview. The
 * media pickers use startActivityForResult, so they need an Activity and answer under request code
 * 101 or 102.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.lannonex.activity.DzhPublishActivity;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.TabItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版的页面跳转：每个方法打开一个页面并带上它读取的参数。页面按类名打开（清单里声明的页面）。
 */
public class UserProfileNavigator {

    /**
     * Prefix used by page: "send.SendActivity" becomes
     * com.lannonex.activity.module.send.SendActivity.
     */
    private static final String MODULE = "com.lannonex.activity.module.";

    private static Intent page(Context context, String screen) {
        // setClassName with a context uses that context's package, so the class must be a page of
        // this app. A misspelt name fails only when the page is started.
        return new Intent().setClassName(context, MODULE + screen);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, which Android otherwise rejects.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The publish page: sendType 1 video, 2 image-text; toSelectPic opens the picture picker at once. */
    public static void openPublish(Context context, int sendType, boolean toSelectPic) {
        // Both extras always go in, so every alias that does not pass toSelectPic gives the page
        // false.
        start(context, page(context, "send.SendActivity").putExtra("sendType", sendType)
                .putExtra("is_to_select_pic", toSelectPic));
    }

    public static void openSendPage(Context context, int sendType) {
        openPublish(context, sendType, false);
    }

    public static void startPostActivity(Context context, int sendType) {
        openPublish(context, sendType, false);
    }

    public static void openPage(Context context, int sendType) {
        openPublish(context, sendType, false);
    }

    /** The alert page with the dialog of the given type ("login", "share", "video_play_attention"). */
    public static void openPage(Context context, String type) {
        // Shares its name with the int form, so the argument type alone decides between the alert
        // page and the publish page.
        start(context, page(context, "AlertActivity").putExtra("type", type));
    }

    /** The unfinished post kept as a draft: the publish page that offers the stored draft. */
    public static void openDraft(Context context) {
        // Opened by class reference instead of through page, so it is not under the module
        // package.
        start(context, new Intent(context, DzhPublishActivity.class));
    }

    public static void openPost(Context context, Parcelable post) {
        // Opened as not coming from a push.
        openPost(context, post, false);
    }

    public static void openPost(Context context, Parcelable post, boolean fromPush) {
        start(context, page(context, "home.ui.PasteDetailActivity").putExtra("post", post)
                .putExtra("is_from_push", fromPush));
    }

    /** A post opened from a column's list (the column goes with it); an own ad (post type 1001) opens its landing page. */
    public static void openPost(Context context, Parcelable post, Parcelable column) {
        // Only a Post of type 1001 takes the ad branch, which sends it under post_info without the
        // column. Any other Parcelable, or a Post of another type, goes to the detail page with
        // post and colum.
        if (post instanceof Post && ((Post) post).getPostType() == 1001) {
            start(context, page(context, "ads.ui.AdsH5Activity").putExtra("post_info", post));
            return;
        }
        start(context, page(context, "home.ui.PasteDetailActivity").putExtra("post", post).putExtra("colum", column));
    }

    /** A post named by its id, source and JSON address (a push, a notice): its detail page. */
    public static void openProductDetail(Context context, Long subId, int productSource, String jsonUrl, boolean fromPush) {
        // A bare Post carries just the id, source and JSON address. A null subId becomes the text
        // "null", since String.valueOf takes the Object form.
        Post post = new Post();
        post.setId(String.valueOf(subId));
        post.setPostSource(String.valueOf(productSource));
        post.setJsonUrl(jsonUrl);
        // Goes to the same detail page as any other post, so push and non-push openings differ
        // only in is_from_push.
        openPost(context, post, fromPush);
    }

    public static void openDetail(Context context, Long subId, int productSource, String jsonUrl) {
        openProductDetail(context, subId, productSource, jsonUrl, false);
    }

    /** A post by its id and source (1 dzh, 2 tt). */
    public static void openPost(Context context, long subId, int productSource) {
        // Unlike the Parcelable openPost overloads, this one opens a different page and sends only
        // ids.
        start(context, page(context, "mixture.MixtureDetailActivity").putExtra("subId", subId)
                .putExtra("productSource", productSource));
    }

    public static void openVideos(Context context, ArrayList<? extends Parcelable> videos, String pageType, int pageIndex,
                                  int position) {
        // The whole list travels in the intent as a parcelable array list.
        start(context, page(context, "video.VideoPlayActivity").putParcelableArrayListExtra("videoList", videos)
                .putExtra("pageType", pageType).putExtra("pageIndex", pageIndex).putExtra("postion", position));
    }

    public static void openVideoList(Context context, ArrayList<? extends Parcelable> videos, String pageType, int pageIndex,
                                     int position) {
        openVideos(context, videos, pageType, pageIndex, position);
    }

    public static void openUserProfile(Context context, Long uid, String name) {
        // A null uid is sent as 0 instead of being left out, so the page always finds a long.
        start(context, page(context, "user.UserHomePageActivity").putExtra("uid", uid == null ? 0L : uid)
                .putExtra("name", name));
    }

    public static void openUserPage(Context context, long uid, String name) {
        openUserProfile(context, uid, name);
    }

    /** The page that binds a mobile number to the account. */
    public static void openAccountBinding(Context context) {
        start(context, page(context, "user.BindingPhoneActivity"));
    }

    public static void openProfile(Context context, long uid, String name) {
        // The primitive uid is boxed, so the null branch of openUserProfile never applies here.
        openUserProfile(context, uid, name);
    }

    public static void navigateTo(Context context, Long uid, String name) {
        openUserProfile(context, uid, name);
    }

    public static void navigateToHomePage(Context context, Long uid, String name) {
        openUserProfile(context, uid, name);
    }

    /** The H5 page of a tab or activity item. */
    public static void navigateTo(Context context, TabItem item) {
        if (item != null) {
            // A null item opens nothing.
            start(context, page(context, "home.ui.WebActiveActivity").putExtra("tab_item", item));
        }
    }

    /** Picked media shown full screen from index (the list is handed over through {@link DataCache}). */
    public static void openImagePreview(Context context, List<?> media, int index) {
        // The list is placed in DataCache under "list" instead of the intent, so its items need no
        // Parcelable or Serializable form. It is put there before the page starts, so the page can
        // read it.
        DataCache.getInstance().put("list", media);
        start(context, page(context, "preview.PreviewActivity").putExtra("isImageBeanType", false)
                .putExtra("index", index));
    }

    public static void openPreview(Context context, List<?> media, int index) {
        openImagePreview(context, media, index);
    }

    public static void openImageViewer(Context context, List<?> media, int index) {
        openImagePreview(context, media, index);
    }

    /** The gallery picker: loaderType 0 pictures (answer to request 101), 1 one picture, 2 one video (one item: request 102). */
    public static void startMediaSelect(Activity activity, List<?> selected, int loaderType) {
        // An Activity, not just a context, is needed because the answer comes back through
        // startActivityForResult.
        Intent intent = page(activity, "selectMedia.SelectMediaActivity").putExtra("loaderType", loaderType);
        // The preselected items are copied into an ArrayList and sent as a Serializable extra;
        // null sends no data extra.
        if (selected != null) {
            intent.putExtra("data", new ArrayList<>(selected));
        }
        // Example: loaderType 0 answers under 101, while 1, 2 and any other value answer under
        // 102.
        activity.startActivityForResult(intent, loaderType == 0 ? 101 : 102);
    }

    public static void openImagePicker(Activity activity, List<?> selected, int loaderType) {
        startMediaSelect(activity, selected, loaderType);
    }

    public static void openMediaPicker(Activity activity, List<?> selected, int loaderType) {
        startMediaSelect(activity, selected, loaderType);
    }

    /** A web page with its title. */
    public static void openWebPage(Context context, String url, String title) {
        // A null url or title is put in as it is; nothing is checked here.
        start(context, page(context, "home.ui.H5DetailActivity").putExtra("url", url).putExtra("title", title));
    }

    public static void openWeb(Context context, String url, String title) {
        openWebPage(context, url, title);
    }

    public static void openPlate(Context context, Serializable plate) {
        // The whole plate travels as a Serializable extra under plate, while the id form below
        // sends three ints instead.
        start(context, page(context, "plate.detail.PlateDetailActivity").putExtra("plate", plate));
    }

    /** A plate's page by its ids (the page loads the plate itself). */
    public static void openPlate(Context context, int plateSource, int mainPlateId, int subPlateId) {
        start(context, page(context, "plate.detail.PlateDetailActivity").putExtra("plate_source", plateSource)
                .putExtra("main_plate_id", mainPlateId).putExtra("sub_plate_id", subPlateId));
    }

    public static void navigate(Context context, Plate plate) {
        openPlate(context, plate);
    }

    /** A post of the mixed (dzh / tt) lists by its id and source. */
    public static void navigate(Context context, long subId, int productSource) {
        openPost(context, subId, productSource);
    }

    public static void navigate(Context context, Long subId, int productSource, String jsonUrl) {
        openDetail(context, subId, productSource, jsonUrl);
    }

    /** A dynamic of the 发现 feed; shouldScroll opens it at its comments. */
    public static void navigate(Context context, Post post, boolean shouldScroll) {
        // Same page and extras as openDynamic.
        start(context, page(context, "dynamic.view.activity.DynamicDetailActivity").putExtra("post", post)
                .putExtra("should_scroll", shouldScroll));
    }

    /** The publish page of this send type. */
    public static void navigate(Context context, int sendType) {
        openPublish(context, sendType, false);
    }

    public static void open(Context context, Post post) {
        openPost(context, post);
    }

    public static void open(Context context, Long uid, String name) {
        openUserProfile(context, uid, name);
    }

    public static void navigatePostDetailActivity(Context context, Post post, Parcelable column) {
        openPost(context, post, column);
    }

    public static void startPostDetail(Context context, Post post, Parcelable column) {
        openPost(context, post, column);
    }

    public static void startSendPost(Context context, int sendType) {
        openPublish(context, sendType, false);
    }

    /** The publish page with the plate already chosen. */
    public static void startSendPost(Context context, int sendType, Plate plate) {
        // The cast makes putExtra take the Serializable form. Unlike openPublish, this sends no
        // is_to_select_pic.
        start(context, page(context, "send.SendActivity").putExtra("sendType", sendType).putExtra("plate", (Serializable) plate));
    }

    public static void startPostActivityWithOption(Context context, int sendType, boolean toSelectPic) {
        openPublish(context, sendType, toSelectPic);
    }

    public static void startDefaultPostActivity(Context context) {
        // sendType 2 is the image-text publish page.
        openPublish(context, 2, false);
    }

    // ---- dynamic area: a dynamic's pictures full screen, a comment's replies ----

    public static void openPicPreview(Context context, ArrayList<com.lannonex.activity.common.bean.Pic> pics, int index) {
        // Each Pic is copied into an ImageBean with only its url, width and height, matching
        // isImageBeanType true. An empty list still opens the page.
        ArrayList<com.lannonex.activity.bean.ImageBean> images = new ArrayList<>();
        for (com.lannonex.activity.common.bean.Pic pic : pics) {
            com.lannonex.activity.bean.ImageBean image = new com.lannonex.activity.bean.ImageBean();
            image.setUrl(pic.getUrl());
            image.setWidth(pic.getWidth());
            image.setHeight(pic.getHeight());
            images.add(image);
        }
        start(context, page(context, "preview.PreviewActivity").putExtra("isImageBeanType", true)
                .putExtra("list", images).putExtra("index", index));
    }

    public static void startPhotoBrowser(Context context, ArrayList<com.lannonex.activity.common.bean.Pic> pics, int index) {
        openPicPreview(context, pics, index);
    }

    public static void openReplies(Context context, com.lannonex.activity.common.bean.Comment comment) {
        start(context, page(context, "dynamic.view.activity.DynamicReplyActivity").putExtra("comment", comment));
    }

    // ---- user area ----

    /** The post a reply of mine was written on. */
    public static void openReply(Context context, Post post) {
        // Opens the post's ordinary detail page, not marked as coming from a push.
        openPost(context, post);
    }

    /** A dynamic of the 发现 feed (shouldScroll: at its comments). */
    public static void openDynamic(Context context, Post post, boolean shouldScroll) {
        start(context, page(context, "dynamic.view.activity.DynamicDetailActivity").putExtra("post", post)
                .putExtra("should_scroll", shouldScroll));
    }

    /** Picks one picture and crops it round as the avatar; the picked Media comes back by EventBus. */
    public static void pickAvatar(Activity activity) {
        // Uses a fixed loaderType 1 with isAvatar and answers under 101, unlike startMediaSelect,
        // which uses 102 for loaderType 1.
        activity.startActivityForResult(page(activity, "selectMedia.SelectMediaActivity").putExtra("loaderType", 1)
                .putExtra("isAvatar", true), 101);
    }

    // ---- plates area ----

    /** An ad of the app config or a banner: the page it links to. */
    public static void navigate(Context context, com.lannonex.activity.bean.AdBean ad) {
        // An ad without a URL, or with an empty one, opens nothing, and the page title is left
        // empty.
        if (ad != null && ad.getUrl() != null && ad.getUrl().length() > 0) {
            openWebPage(context, ad.getUrl(), "");
        }
    }

    // ---- video area: the upload button of "my videos" opens the video publish page ----
    public static void open(Context context) {
        // sendType 1 is the video publish page.
        openPublish(context, 1, false);
    }

    // ---- posts detail area: a post's comments, a topic's plate page, pictures by their beans ----

    /** The comments of a post. */
    public static void navigateToUserCommentPage(Context context, Post post) {
        // The post goes under post_info here, not under post.
        start(context, page(context, "home.ui.PostCommentActivity").putExtra("post_info", post));
    }

    /** The plate page of a post's topic: its source (1 dzh, 2 tt, 3 other), main and sub plate. */
    public static void navigateTopicDetailActivity(Context context, int source, int mainPlateId, int subPlateId) {
        // Same page and extras as openPlate by ids.
        start(context, page(context, "plate.detail.PlateDetailActivity").putExtra("plate_source", source)
                .putExtra("main_plate_id", mainPlateId).putExtra("sub_plate_id", subPlateId));
    }

    /** Pictures (ImageBean) shown full screen from index. */
    public static void openImages(Context context, List<?> images, int index) {
        // The list is copied into a new ArrayList and sent in the intent itself, unlike
        // openImagePreview, which goes through DataCache.
        start(context, page(context, "preview.PreviewActivity").putExtra("isImageBeanType", true)
                .putExtra("list", new ArrayList<>(images)).putExtra("index", index));
    }
}
