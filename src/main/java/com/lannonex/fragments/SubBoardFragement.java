/*
 * Subject list for one sub-board: it reads the board id, channel and attribute type from the
 * arguments, shows the subjects through a SubjectListAdapter, and starts loading. loadPage sends
 * channel 1 to the dzh endpoint and every other channel to the tt endpoint. Both use the same
 * paging parameters. On a failed load the result's error text, or a generic message, becomes the
 * empty-list text.
 */
package com.lannonex.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.SubjectBean;
import com.lannonex.result.SubjectListResult;
import com.lannonex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级版块
 * Subject 帖子
 */
public class SubBoardFragement extends AbstractMainFragement {
	protected com.lannonex.adapter.SubjectListAdapter adapter;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	private int attributeType;
	private int boardId;
	int channel; // 1 时加载 dzh 列表
	FragmentActivity activity ;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		activity = getActivity() ;
		// Arguments must be set. A missing key gives 0.
		boardId = bundle.getInt("subBoardId");
		channel = bundle.getInt("channel");
		attributeType = bundle.getInt("attributeType");
		adapter = new com.lannonex.adapter.SubjectListAdapter(activity,
				subjects, channel);
		getListView().setAdapter(adapter);
		startLoading();
		getListView().setOnItemClickListener(new SubBoardItemClickListener(this));
	}
	
     private void loadSubjects(int page) {
		MopAsyncHttpClient mopHttpClient = new MopAsyncHttpClient();
		// Only this path attaches the persistent cookie store; loadDzhSubjects sends no saved
		// cookies.
		mopHttpClient.setCookieStore(new PersistentCookieStore(getActivity()));
		RequestParams params = new RequestParams();
		params.put("catalogId", boardId); 
		params.put("attributeType", attributeType);
		params.put("pageNum", page);
		// Pages are fixed at 20 subjects for both endpoints.
		params.put("pageSize", 20);
		mopHttpClient.get(activity, "http://rest.app.example/tt/getSubjectList.json", params, new SubBoardLoadHandler(this));
	}
    
    private void loadDzhSubjects(int page) {
   		MopAsyncHttpClient mopHttpClient = new MopAsyncHttpClient();
   		RequestParams params = new RequestParams();
   		params.put("catalogId", boardId); // catalog ID
   		params.put("attributeType", attributeType);
   		params.put("pageNum", page);
   		params.put("pageSize", 20);
   		
   		mopHttpClient.get(activity,"http://rest.app.example/dzh/getSubjectList.json", params, new SubBoardReloadHandler(this));
   	}

	/**
	 * 供请求回调调用的结果处理入口
	 */
	static void deliverResult(SubBoardFragement fragement, SubjectListResult result) {
		fragement.handleResult(result);
	}

	/**
	 * 将result中的错误信息显示为空列表提示
	 * @param subjectListResult
	 */
	private void handleResult(SubjectListResult subjectListResult) {
		// The result's own error is shown only when the result is non-null and its error is
		// non-empty. Anything else shows "获取数据失败". The footer refresh is hidden in both cases.
		if (subjectListResult != null && !StringUtils.isEmpty(subjectListResult.getResult().getError())) {
			setEmptyText(subjectListResult.getResult().getError()) ;
		}else {
			setEmptyText("获取数据失败") ;
		}
		hideFooterRefresh();
	}

	@Override
	protected void loadPage(int page) {
		if(channel == 1){
			loadDzhSubjects(page) ;
		}else {
			loadSubjects(page);
		}
	}
	
	@Override
	public void updateTheme(){
		if(adapter != null)
			adapter.notifyDataSetChanged()  ;
	}

}
