/*
 * Search screen that queries posts by keyword and lists the results with paging. Typing a
 * non-blank keyword starts a page-1 search at once and hides the hot-search view. Pressing the
 * keyboard's search action restarts from page 1 through initEmptyView, and reaching the list end
 * asks for the next page through the same method. The fields keyword, page and searchRequest are
 * shared by these paths: each new search disposes the previous request and resets page to 1, and a
 * failed next-page load steps page back so it can be retried.
 */
package com.lannonex.activity.module.search;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.SearchPostBean;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.module.mixture.adapter.MixtureListAdapter;
import com.lannonex.activity.module.search.view.SerachHotView;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.KeyboardUtils;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.DividerDecoration;
import com.lannonex.activity.widget.GRecyclerView;

import io.reactivex.disposables.Disposable;

public class SearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.rv_data)
    GRecyclerView rv_data;
    @Bind(R.id.searchHotView)
    SerachHotView searchHotView;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.img_delete)
    ImageView img_delete;
    /**
     * Created in initUi with no data; every search path replaces or appends its data.
     */
    MixtureListAdapter listAdapter;

    /**
     * Most recent search call, kept so that a newer search can dispose it before starting; it is
     * also registered through addDisposable.
     */
    Disposable searchRequest;


    /**
     * Last searched text, trimmed; onLoadMoreRequested reuses it for the next page.
     */
    String keyword = "";
    /**
     * 1-based page of the latest request; the end check in initEmptyView counts 20 items per page.
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        // Its own layout: activity_search is the older search screen's (com.lannonex.activity.SearchActivity).
        return R.layout.mop_activity_search;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    @Override
    public void initUi() {
        rv_data.setLayoutManager(new LinearLayoutManager( this ));
        // Rows are separated by dividers of height 1 whose colour is read from the current theme's
        // line_divider attribute.
        rv_data.addItemDecoration( new DividerDecoration.Builder()
                .color( ThemeUtils.resolveAttr( this, R.attr.line_divider ) )
                .height( 1 )
                .build() );
        listAdapter = new MixtureListAdapter( null, 3 );
        listAdapter.openLoadAnimation( BaseQuickAdapter.ALPHAIN );
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        listAdapter.setOnLoadMoreListener( this, rv_data );
        rv_data.setAdapter( listAdapter );
    }

    /**
     * Despite its name this runs the search for the given keyword at the current page. On page 1 a
     * progress observer replaces the list and then sets the empty text; on later pages a plain
     * observer appends results and marks loading as complete or ended. Callers set page before
     * calling.
     */
    public void initEmptyView(String keyword) {
        addDisposable( searchRequest = ApiClient.getInstance()
                .searchPosts( keyword, page )
                .compose( new ResultTransformer<SearchPostBean>() )
                .compose( RxSchedulers.<SearchPostBean>ioToMain() )
                .subscribeWith( page == 1 ? new HttpCallbacks.ProgressObserver<SearchPostBean>( this ) {

                    @Override
                    public void onNext( SearchPostBean data ) {
                        onSearchResult( data );
                    }

                    public void onSearchResult(SearchPostBean postData) {
                        // An empty result clears the list rather than keeping old rows, and the
                        // list scrolls to the top only when there is data.
                        if (ListUtils.isNotEmpty( postData.getSubejcts() )) {
                            rv_data.scrollToPosition( 0 );
                            listAdapter.setNewData( postData.getSubejcts() );
                        } else {
                            listAdapter.setNewData( null );
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The empty text is set only after the first page completes; an error does
                        // not reach onComplete.
                        setAdapterEmptyView( listAdapter, getString( R.string.search_empty ) );
                    }
                } : new HttpCallbacks.BaseObserver<SearchPostBean>() {

                    @Override
                    public void onNext( SearchPostBean data ) {
                        onSearchResult( data );
                    }

                    public void onSearchResult(SearchPostBean postData) {
                        listAdapter.addData( postData.getSubejcts() );
                        // Example: on page 3 with 55 results in total, 3*20=60 >= 55, so loading
                        // ends; with 61 in total loadMoreComplete runs and page 4 can be
                        // requested.
                        if (page * 20 >= postData.getTotalCounts()) {
                            listAdapter.loadMoreEnd();
                        } else {
                            listAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError( throwable );
                        listAdapter.loadMoreFail();
                        // Stepping back lets the next load-more request ask for the failed page
                        // again.
                        page--;
                    }
                } ) );
    }


    @Override
    public void initListener() {
        super.initListener();
        img_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                et_search.setText( "" );
            }
        } );
        et_search.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Each change that leaves non-blank text starts a new search, so typing "abc"
                // disposes any still-pending searches for "a" and "ab".
                if (!TextUtils.isEmpty( et_search.getText().toString().trim() )) {
                    searchHotView.setVisibility( View.GONE );
                    img_delete.setVisibility( View.VISIBLE );
                    if (searchRequest != null && !searchRequest.isDisposed()) {
                        searchRequest.dispose();
                    }
                    keyword = et_search.getText().toString().trim();
                    page = 1;
                    // This uses BaseObserver rather than the progress observer that initEmptyView
                    // uses on page 1, and it has no error handling of its own.
                    searchRequest = ApiClient.getInstance()
                            .searchPosts( keyword, page )
                            .compose( new ResultTransformer<SearchPostBean>() )
                            .compose( RxSchedulers.<SearchPostBean>ioToMain() )
                            .subscribeWith( new HttpCallbacks.BaseObserver<SearchPostBean>() {

                                @Override
                                public void onNext( SearchPostBean data ) {
                                    onSearchResult( data );
                                }

                                public void onSearchResult(SearchPostBean postData) {
                                    if (ListUtils.isNotEmpty( postData.getSubejcts() )) {
                                        rv_data.scrollToPosition( 0 );
                                        listAdapter.setNewData( postData.getSubejcts() );
                                    } else {
                                        listAdapter.setNewData( null );
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    setAdapterEmptyView( listAdapter, getString( R.string.search_empty ) );
                                }
                            } );
                    // Also handed to addDisposable, as initEmptyView does with its request.
                    addDisposable( searchRequest );

                } else {
                    // Blank text shows the hot-search view again but leaves the current results
                    // and any pending request in place.
                    searchHotView.setVisibility( View.VISIBLE );
                    img_delete.setVisibility( View.GONE );

                }


            }
        } );
        et_search.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView textView, int i, KeyEvent keyEvent ) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput( et_search );
                    keyword = et_search.getText().toString().trim();
                    // A blank keyword only shows a prompt toast, and the current results stay.
                    if (TextUtils.isEmpty( keyword )) {
                        ToastUtils.show( "请输入想查询的词条！" );
                    } else {
                        if (searchRequest != null && !searchRequest.isDisposed()) {
                            searchRequest.dispose();
                        }
                        page = 1;
                        // The list is cleared before the request so old rows are not shown while
                        // page 1 loads.
                        listAdapter.setNewData( null );
                        initEmptyView( keyword );
                    }
                    return true;
                }
                return false;
            }
        } );

        listAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {
                // Items are cast to Hotchppotch1Bean, so the adapter's data must hold that type; a
                // null item opens nothing.
                Hotchppotch1Bean data = (Hotchppotch1Bean) adapter.getItem( position );
                if (null != data) {
                    UserProfileNavigator.openProductDetail( SearchActivity.this, data.getSubId(), data.getProductSource(), data.getJsonUrl(), false );
                }

            }
        } );
    }

    @OnClick(R.id.iv_back)
    void tv_close() {
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before requesting; if that load fails, the error handler decrements it again.
        page++;
        initEmptyView( keyword );
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        // On each touch-down outside a focused EditText the keyboard is hidden, and the event is
        // still passed on so normal touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                if (KeyboardUtils.isTouchOutside( v, ev )) {
                    KeyboardUtils.hideKeyboard( this );
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }
}
