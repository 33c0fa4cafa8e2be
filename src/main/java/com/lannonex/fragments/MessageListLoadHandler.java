/*
 * Applies a page of notices fetched over HTTP to the message list fragment. On success it ends the
 * loading state and parses the "result" field, then either toasts the server's error or appends
 * the entity list. The list is cleared first when the server reports page 1. On failure it ends
 * loading and shows the network error. Both paths refresh the empty view.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.MyNoticeResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

  class MessageListLoadHandler extends AsyncHttpResponseHandler {
      final MessageListFragement fragment;

      MessageListLoadHandler(MessageListFragement msgListFrag) {
          this.fragment = msgListFrag;
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
          // The empty-view text is cleared up front, and updateEmptyView at the end decides what
          // is shown.
          fragment.emptyTextView.setText("");
          fragment.finishLoading();
          MopUtils.handleResponseError(fragment.context, responseBody);
          fragment.loading = false;

          try {
              String response = new String(responseBody);
              MyNoticeResult result = JsonUtils.parseField(response, MyNoticeResult.class, "result");
              if(!TextUtils.isEmpty(result.getError())){
                  ToastHelper.showLongToast(fragment.activity, result.getError());
              }else if(result.getEntityList() != null){
                  PageInfo pageInfo = result.getPageInfo();
                  // Without page info the entities are still appended, and pageCount and startPage
                  // keep their previous values.
                  if(pageInfo != null){
                      // pageCount receives the total page count and startPage the page just
                      // returned.
                      fragment.pageCount = pageInfo.getAllPage();
                      fragment.startPage = pageInfo.getPage();
                      // Page 1 replaces the list instead of adding to it, so loading the first
                      // page again does not duplicate items. Page 2 adds its items after those of
                      // page 1.
                      if(fragment.startPage == 1){
                          fragment.notices.clear();
                      }
                  }
                  fragment.notices.addAll(result.getEntityList());
                  fragment.adapter.notifyDataSetChanged();
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
          // Placed after the try block, so the empty view is updated even when parsing throws.
          fragment.updateEmptyView();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
              Throwable error) {
          fragment.finishLoading();
          fragment.updateEmptyView();
          ErrorToaster.showError(fragment.activity, error);
      }
  }
