package com.lannonex.activity.common.help;

/**
 * Event keys passed between screens. Each constant is a single instance, so receivers can match
 * with == or switch. Inserting a constant shifts the ordinal() of every later one.
 */
public enum EventEnum {

    ACTIVITY_SEND_VIDEO_POST_OK,  //发布视频贴成功

    SERVER_DOWNLOAD_VIDEO_PART,//视频部分下载完成啦
    SERVER_DOWNLOAD_POST_PART,//postAd下载完成啦..


    AD_LIST_SHOW,         //开屏广告显示啦
    AD_DYNAMIC_LIST_SHOW,         //动态广告显示啦
    AD_DETAIL_LIST_SHOW,        //详情广告显示


    CHANGE_NOVEL_NIGHT_MODEL, //改变小说的主题啦啦啦啦啦啦(夜间模式)

    //如果外部进入,从评论页退出,需要finish掉
    OUT_SIDE_COMMENT,           //评论显示
    OUT_SIDE_COMMENT_SHORT_VIDEO,           //短视频评论显示


    CHANGE_USRINFO,            //用户信息改变啦啦啦啦啦啦啦啦啦啦啦啦啦啦啦

    REFRESH_PAGE,             //刷新界面,把当前的删除重新添加

    TASK_TO_BROWSE,            //任务去浏览
    TASK_TO_READ,              //任务间去阅读
    TASK_TO_EARN_MP,           //任务去赚萌拍
    TASK_TO_DYNAMIC,           //任务去发动态
    TASK_SIGN_OK,              //签到任务完成了

    AUTO_TO_PLAY_VIDEO,     //自动播放动态视频(从生命周期过来的操作)
    ALI_PAY_CALLBACK,     //支付宝的绑定完成后回调
    DYNAMIC_ZAN_CHANGED,     //动态点赞啦
    DYNAMIC_COMMENT_NUM_CHANGED,     //动态评论数量改变啦
    CHECK_TAB_CHANGED,     //大头针强制跳到某一个页面啦
    POST_UPDATE_TEXT_SIZE,     //字体大小啦
    POST_COOLECT,     //收藏了
    POST_COMMENT_NUM_CHANGED,     //用户的评论变化引起文章的评论数量变化
    POST_LIKE_CHANGED,        //点赞或者取消点赞啦

}
