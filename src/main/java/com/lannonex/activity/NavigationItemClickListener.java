/*
 * Opens the target of a tapped navigation board, chosen by the board's id. One id opens the topic
 * list, another opens a web page in a browser, and any other positive id opens that board's
 * sub-board list. Ids of zero or below do nothing.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationActivity activity;

    NavigationItemClickListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // This id is tested before the positive-id branch, so it never reaches
        // SubBoardListActivity.
        if (activity.boardItems.get(position).getId() == 3098633) {
            Intent intent = new Intent(activity, TopicListActivity.class);
            activity.startActivity(intent);
        } else if (activity.boardItems.get(position).getId() > 0) {

            if (activity.boardItems.get(position).getId() == 88888) { // 关于页面
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri
                        .parse("http://app.example/mobile/html/about.html"));
                // If starting the view intent throws, the intent is retried with the stock browser
                // named explicitly; a second failure is only logged.
                try {
                    activity.startActivity(myIntent);
                } catch (Exception e) {
                    try {
                        myIntent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        activity.startActivity(myIntent);
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                }
            } else {
                Intent intent = new Intent(activity, SubBoardListActivity.class);
                // The sub-board screen receives the board's id, name and source under subId, name
                // and channel.
                intent.putExtra("subId", activity.boardItems.get(position).getId());
                intent.putExtra("name", activity.boardItems.get(position).getName());
                intent.putExtra("channel", activity.boardItems.get(position).getSource());
                activity.startActivity(intent);
            }
        }
    }
}
