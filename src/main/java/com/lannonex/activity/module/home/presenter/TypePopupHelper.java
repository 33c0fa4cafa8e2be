/*
 * Builds a PopupMenu from the fixed type names, checks the entry whose index equals currentType,
 * and forwards a tap to the listener. The popup is returned so the caller can dismiss it.
 */
package com.lannonex.activity.module.home.presenter;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lannonex.activity.common.base.listener.ActionListener;

/**
 * 频道列表头部的类型筛选弹窗：全部、图文、纯文字。选中后回调 (位置, 类型id, 类型名称)。
 */
public class TypePopupHelper {

    static final String[] TYPE_NAMES = {"全部", "图文", "纯文字"};

    public static PopupMenu show(Context context, View anchor, int currentType, final ActionListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            // Both the item id and the order are the index i, so the listener's first two
            // arguments carry the same index.
            popup.getMenu().add(Menu.NONE, i, i, TYPE_NAMES[i]).setCheckable(true).setChecked(i == currentType);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onAction(item.getOrder(), item.getItemId(), item.getTitle().toString());
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
        return popup;
    }
}
