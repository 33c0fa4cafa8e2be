/*
 * Handles taps in the main board popup list, where each row's tag holds a board id. Id -1 opens
 * BoardEditActivity for channel 0 with request code 1002; otherwise position 0 only closes the
 * popup, id 88888 opens the about page in a browser, and any other id opens SubBoardListActivity
 * for channel 1 with that board's name.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 大版块Item点击事件
 */
class MainBoardItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainBoardItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Every row needs a tag: a null tag throws here and non-numeric text throws in
        // Integer.valueOf.
        String idStr = view.getTag().toString();
        int boardId = Integer.valueOf(idStr);

        if (boardId == -1)//更多
        {
            Intent intent = new Intent(activity,
                    BoardEditActivity.class);
            intent.putExtra("channel", 0);
            activity.startActivityForResult(intent, 1002);
        } else {
            // The -1 check runs first, so a row with id -1 at position 0 still opens the editor.
            if (position == 0)//“大版块”选项，返回不弹出列表
                activity.boardPopup.dismiss();
            else {
                if (boardId == 88888)//关于我们
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(
                            "http://democity.portal.example/mobile/html"
                                    + "/about.html"));
                    // If no activity takes the view intent, it is retried pinned to the stock
                    // browser; if that also fails, only the first exception is printed.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception innerException) {
                        intent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            innerException.printStackTrace();
                        }
                    }
                } else {

                    Intent intent = new Intent(activity,
                            SubBoardListActivity.class);
                    intent.putExtra("subId", boardId);
                    // The name comes from boardItems at the same position, so boardItems must
                    // match the adapter's row order.
                    intent.putExtra("name", activity.boardItems
                            .get(position).getName());
                    intent.putExtra("channel", 1);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
