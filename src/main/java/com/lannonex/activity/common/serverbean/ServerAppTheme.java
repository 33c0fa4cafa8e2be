/*
 * Describes theme and tab configuration. An outer instance holds code, msg and data, and
 * businessData lists entries of the same class, each with icon lists, labels, a link, an action
 * and login flags. The icon and image lists use ServerAppIcon, so their sizes also arrive as
 * strings. requireLogin and requireMobile are primitives and read false when never set.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;
import java.util.List;

public class ServerAppTheme implements Serializable {

    public String code;

    public String msg;

    public ServerAppTheme data;
    //List 类型数据
    public List<ServerAppTheme> businessData;

    public List<ServerAppIcon> default_icons;

    public List<ServerAppIcon> focus_icons;

    public String version;

    public String pos_idx; //(string): 应用在服务器上的显示位置

    public String pos_tag; //(string): 本地使用的key 值为app启动页，button:默认按钮, self:自定义按钮;

    public String visible_name;// (string): 应用名，在客户端上显示，bottomtab等服务器上不显示

    public String height;

    public String width;

    public List<ServerAppIcon> activity_src;

    public List<ServerAppIcon> float_src;

    public String href;

    public String action;//: 变量－指定activity或cell的类型, tab：切换tab

    public String title;  //: 当前tab的标题: 热帖，最新，等

    public String desc; //: 当前tab的描述, layout定义的文本

    public String shareIcon;

    public boolean requireLogin;

    public boolean requireMobile;
    public String cycle; //活动时间
    public String home_page_recom; //首页冷启动动态推荐

    /**
     * Prints every field and descends into data, businessData and the icon lists through their own
     * toString; a null string field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ServerAppTheme{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", businessData=" + businessData +
                ", default_icons=" + default_icons +
                ", focus_icons=" + focus_icons +
                ", version='" + version + '\'' +
                ", pos_idx='" + pos_idx + '\'' +
                ", pos_tag='" + pos_tag + '\'' +
                ", visible_name='" + visible_name + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", activity_src=" + activity_src +
                ", float_src=" + float_src +
                ", href='" + href + '\'' +
                ", action='" + action + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", requireLogin=" + requireLogin +
                ", requireMobile=" + requireMobile +
                ", cycle='" + cycle + '\'' +
                ", home_page_recom='" + home_page_recom + '\'' +
                '}';
    }
}
