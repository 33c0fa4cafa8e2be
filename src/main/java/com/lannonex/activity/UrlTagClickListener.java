/*
 * Opens WebViewActivity with the clicked view's tag, as text, as the url extra; tags whose text
 * StringUtils.isEmpty reports empty are ignored.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.util.StringUtils;

class UrlTagClickListener implements View.OnClickListener {
    final MainActivity activity;

    UrlTagClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = String.valueOf(v.getTag());
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(activity,
                    WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }
}
