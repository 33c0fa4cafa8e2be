/*
 * Opens the post behind a tapped row of the followed-content list, passing its subId and product
 * source to PostDetailActivity.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;

class GzItemClickListener implements AdapterView.OnItemClickListener {

    GzItemClickListener(GzFragement fragment) {
        this.fragment = fragment;
    }

    final GzFragement fragment;

    @Override
    public void onItemClick(AdapterView<?> gzAdapterView, View view, int i, long l) {
        // Row 0 is a header, so list row i maps to subject i - 1; for example, row 3 opens subject
        // 2.
        int position = i - 1;
        if (position < fragment.subjects.size()) {
            Intent intent = new Intent(fragment.context2, PostDetailActivity.class);
            intent.putExtra("subId", fragment.subjects.get(position).getSubId());
            intent.putExtra("channel", fragment.subjects.get(position).getProductSource());
            fragment.startActivity(intent);
        }
    }
}
