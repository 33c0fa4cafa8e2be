/*
 * Wraps a focusable PopupWindow holding a RecyclerView of folders and keeps the public isShowing
 * flag and the arrow rotation in step with it. show sets both, and the dismiss listener resets
 * both, so the state is the same however the popup closes. The list stays empty until setFolders
 * fills it and sets its click listener.
 */
package com.lannonex.activity.module.selectMedia;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.utils.medialoader.MediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker's folder list, dropped below the toolbar when the title is tapped. The arrow
 * beside the title turns while it is open.
 */
public class FolderPopupWindow {

    public boolean isShowing;

    private final PopupWindow popupWindow;
    private final ImageView arrowView;
    private final FolderAdapter adapter = new FolderAdapter(new ArrayList());

    public FolderPopupWindow(Activity activity, ImageView arrowView) {
        this.arrowView = arrowView;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(adapter);
        // Being focusable lets the popup take touches and keys, so it can close without a call to
        // dismiss.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                FolderPopupWindow.this.arrowView.setRotation(0);
            }
        });
    }

    public void setFolders(List<MediaFolder> folders, BaseQuickAdapter.OnItemClickListener listener) {
        // Copies the folders into a new list, so later changes to the caller's list do not reach
        // the adapter.
        adapter.setNewData(new ArrayList(folders));
        adapter.setOnItemClickListener(listener);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
        isShowing = true;
        arrowView.setRotation(180);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
