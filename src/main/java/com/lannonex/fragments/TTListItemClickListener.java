/*
 * Opens the subject tapped in the TT list: entries with product source 3 open their URL in a web
 * view, and every other entry opens the post detail screen with channel 2. Taps at positions below
 * 20 are also reported as events.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.util.MopUtils;

class TTListItemClickListener implements AdapterView.OnItemClickListener {

    final TTFragement fragment;

    TTListItemClickListener(TTFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of subjects, so position 1 maps to subjects[0].
        int idx = position - 1;

        // Taps on rows past the last subject are ignored.
        if (idx >= fragment.subjects.size()) {
            return;
        }

        // Each position below 20 gets its own event name, e.g. TTFragement_listItem_3.
        if (position < 20) {
            MopUtils.reportEvent("TTFragement_listItem_" + position);
        }

        // 产品来源为3的条目以网页打开
        if (fragment.subjects.get(idx).getProductSource() == 3) {
            Intent intent = new Intent(fragment.context, WebViewActivity.class);
            intent.putExtra("url", fragment.subjects.get(idx).getSubUrl());
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.context, PostDetailActivity.class);
            intent.putExtra("subId", fragment.subjects.get(idx).getSubId());
            intent.putExtra("channel", 2);
            fragment.startActivity(intent);
        }
    }
}
