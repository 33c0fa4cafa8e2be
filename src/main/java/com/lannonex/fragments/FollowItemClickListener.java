package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.InterestManListItem;

/**
 * Opens the profile of the tapped followed user, passing the user's id and name in a Bundle to
 * UserTaHiActivity.
 */
class FollowItemClickListener implements AdapterView.OnItemClickListener {

	FollowItemClickListener(FollowListFragement fragment){
		this.fragment = fragment;
	}
    final FollowListFragement fragment;
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// When the list view counts more rows than there are followers, a header sits at position
		// 0, so the position is shifted down by one. With 10 followers and 11 rows, row 1 maps to
		// follower 0.
		if (fragment.followers.size() < adapterView.getCount()){
			position = position - 1;
		}
		// Taps on rows outside the follower range, such as a header, end here.
		if (position < 0 || position >= fragment.followers.size()){
			return;
		}
		InterestManListItem post = fragment.followers.get(position);
    	Intent intent = new Intent(fragment.activity,UserTaHiActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("userId", post.getUid());
        bundle.putString("userName", post.getUserName());
        intent.putExtras(bundle);
    	fragment.startActivity(intent);		
	}

}
