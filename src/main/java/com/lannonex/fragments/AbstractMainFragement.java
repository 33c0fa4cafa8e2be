/*
 * Base for the list screens: it inflates a pull-to-refresh list together with a progress bar, an
 * empty-state text, an empty-state button and a footer, and it leaves fetching to the subclass's
 * loadPage. The scroll listener and the refresh listener both get this fragment. startLoading and
 * finishLoading toggle the shared loading flag and drive the refresh indicator. nightMode is
 * cached when the view is built and compared with the stored setting when the page becomes
 * visible, so restyling only happens after that setting has changed.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public abstract class AbstractMainFragement  extends Fragment{
	protected int startPage = 1;
	protected int pageCount = 2;
	/**
	 * Set true by startLoading and false by finishLoading.
	 */
	protected boolean loading;
	protected ProgressBar progressBar;
	protected TextView emptyTextView;
	protected Button emptyActionButton;
	protected View footerView;
	protected TextView footerText;
	public Context context;
	protected boolean nightMode;
	protected PullToRefreshListView listView;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_listview, null);
		// initViews runs before context is assigned, so nothing it calls may rely on context.
		initViews(inflater, view);
		context=getActivity(); 
		nightMode=SettingsPrefs.isNightMode(context);
		return view;
	
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		context=getActivity(); 
		// The pager makes a page visible before the page is attached; until then there is no context.
		if (isVisibleToUser && context != null) {
			
			// Restyles only when the cached flag differs from the stored setting.
			if (nightMode != SettingsPrefs.isNightMode(context)) {
				updateTheme();
			}
		}
		
	};
	
	public void updateTheme() {
		if(context!=null){
		// Re-reading the flag first means later visibility checks match and do not restyle again.
		nightMode=SettingsPrefs.isNightMode(context);
		if (emptyTextView != null) {
			emptyTextView.setTextColor(MopUtils.getColorByTheme(context,
					nightMode, R.color.color_six9, R.color.color_five_c));
		}
		}
	}
	
	protected void initViews(LayoutInflater inflater, View view){
		emptyTextView =(TextView) view.findViewById(R.id.listview_empty);
		emptyActionButton =(Button) view.findViewById(R.id.btn_list_empty_action);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		// The spinner starts hidden; showProgressBar and hideProgressBar toggle it later.
		progressBar.setVisibility(View.GONE);
    	listView=(PullToRefreshListView)view.findViewById(R.id.listView);
    	getListView().setHeaderDividersEnabled(false);
    	getListView().setScrollingCacheEnabled(false);
        footerView = inflater.inflate(R.layout.listview_footer_layout, null);
        footerText=(TextView) footerView.findViewById(R.id.listview_footer);
        // The footer is added here, before any subclass sets an adapter in onViewCreated; older
        // ListView versions require addFooterView to be called before setAdapter.
        getListView().addFooterView(footerView);
        showFooter();
    
        getListView().setOnScrollListener(new ScrollLoadListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        
	}
	protected void showFooter(){
		 ((TextView) footerView.findViewById(R.id.listview_footer)).setVisibility(View.VISIBLE);
	}
	/**
	 * Hides both the refresh indicator and the footer text; showFooter only restores the text.
	 */
	protected void hideFooterRefresh() {
        footerView.findViewById(R.id.refresh).setVisibility(View.GONE);
        footerView.findViewById(R.id.refresh).clearAnimation();
        footerView.findViewById(R.id.listview_footer).setVisibility(View.GONE);
    }
	
	
	public void removeFooter() {
        getListView().removeFooterView(footerView);
    }
	
	public PullToRefreshListView getRefreshListView() {
        return listView;
    }
	
	public ListView getListView() {
        return listView.getRefreshableView();
    }
	
	public ProgressBar getProgressBar() {
        return progressBar;

    }


    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        this.loading=true;
        listView.setRefreshing();
    }
    public void finishLoading() {
    	
    	this.loading=false;
    	// new Handler() binds to the calling thread's looper, so this must run on a looper thread;
    	// the runnable fires after 500 ms.
    	new Handler().postDelayed(new DelayedRefreshRunnable(this), 500);
    }

    public void setEmptyText(String text) {
       emptyTextView.setText(text);
    }
	
    abstract protected void loadPage(int page);
}
