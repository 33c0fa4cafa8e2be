/*
 * Opens a followed user's newest post when the title or time of that user's row is tapped. It uses
 * the InterestManListItem that FollowListAdapter stored as the view's tag.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.InterestManListItem;

class FollowPostClickListener implements View.OnClickListener {

    final FollowListAdapter adapter;

    FollowPostClickListener(FollowListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Views bound to a user with no posts carry a null tag, so their taps stop here.
        if(view == null){
            return;
        }
        if(view.getTag()==null){
            return;
        }
        if(view.getTag() instanceof InterestManListItem){

            InterestManListItem post = (InterestManListItem) view.getTag();
            // A post is opened only when it has both a title and a subId. The subId and the
            // product source go to PostDetailActivity as extras.
            if(post.getNewestTitle()==null||post.getSubId()==null){
                return;
            }
            Intent intent = new Intent(adapter.fragment.context, PostDetailActivity.class);
            intent.putExtra("subId",post.getSubId());
            intent.putExtra("channel",post.getProductSource());
            adapter.fragment.startActivity(intent);
        }
    }
}
