/*
 * Runs a keyword search screen with a SearchView inside the toolbar, a list of recent keywords,
 * and a paged list of results. The list of recent keywords is read from SettingsPrefs as JSON in
 * onCreate and written back in finish. performSearch resets paging, records the keyword (keeping
 * at most five), clears old results and calls loadResults. loadResults sends one GET request per
 * page, and SearchResponseHandler handles the reply. The night-mode flag is read at creation and
 * checked again on each resume, which reapplies colours to the views and both adapters.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.views.MopImageView;

import java.util.ArrayList;

public class SearchActivity extends BaseFragmentActivity {

    /**
     * Page size sent with every request as "pageSize".
     */
    private final int PAGE_SIZE = 20;
    private View searchLayout;
    private LinearLayout searchBgLayout;
    private SearchView searchView;
    private View titleLine;

    ListView historyList, resultList;
    ViewStub emptyStub;
    protected View emptyView;

    HistoryAdapter historyAdapter;
    protected ResultAdapter resultAdapter;

    /**
     * Set to true each time loadResults starts a request.
     */
    protected boolean searching;

    /**
     * Keywords oldest first: new ones are appended at the end, trimming removes from index 0, and
     * HistoryAdapter shows the list in reverse.
     */
    ArrayList<String> searchHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        nightMode = SettingsPrefs.isNightMode(this);
        context = this;
        activity = this;
        gson = new Gson();
        // Parses the stored JSON only when it is non-empty; otherwise the empty list from the
        // field initializer stays in place.
        if (!StringUtils.isEmpty(SettingsPrefs.getSearchHistory(this))) {
            searchHistory = gson.fromJson(SettingsPrefs.getSearchHistory(this), new SearchTagTypeToken(this).getType());

        }
        // Order matters here. initViews finds the toolbar that initSearchView adds to. applyTheme
        // uses views that both methods assign, so it must run after them.
        initViews();
        initSearchView();
        applyTheme();
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items of its own.
        return true;
    }

    @Override
    protected void onResume() {
        // Retheme only when the stored preference differs from the flag cached at creation or at
        // the last resume. Notifying resultAdapter makes visible rows rebind with the new colours.
        if (nightMode != SettingsPrefs.isNightMode(this)) {
            nightMode = SettingsPrefs.isNightMode(this);
            setupToolbar(toolbar, "", true);
            applyTheme();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    private void initSearchView() {
        searchLayout = LayoutInflater.from(this).inflate(R.layout.layout_search, null);
        searchView = (SearchView) searchLayout.findViewById(R.id.search_view);
        // The inflated search layout fills the whole toolbar.
        toolbar.addView(searchLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Opens the search field expanded instead of as a collapsed icon.
        searchView.setIconified(false);
        // Finds the SearchView's internal text field by its resource name, so searchText may end
        // up null; the null checks here and in applyTheme allow for that.
        int id = activity.getResources().getIdentifier("search_src_text", "id", getPackageName());
        searchText = (SearchView.SearchAutoComplete) searchView.findViewById(id);

        if (searchText != null) {
            searchText.setHint("请输入关键字");
            searchText.setHintTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_seven_3, R.color.color_80));
            searchText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
    }

    private SearchView.SearchAutoComplete searchText;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "", true);
        searchBgLayout = (LinearLayout) findViewById(R.id.layout_search_bg);
        titleLine = findViewById(R.id.layout_title_line);

        historyList = (ListView) findViewById(R.id.lv_search_history_list);
        resultList = (ListView) findViewById(R.id.lv_search_result_list);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_layout, null);
        footerText = (TextView) footerView.findViewById(R.id.listview_footer);

        // The results footer shows paging status; performSearch blanks its text at the start of
        // each new search.
        resultList.addFooterView(footerView);

        // The screen starts on the history list, and the results list stays hidden until a search
        // is made.
        historyList.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);

        clearHistoryView = LayoutInflater.from(context).inflate(R.layout.list_item_clear_history, null);
        // The clear-history footer and its divider are hidden while no keywords are stored.
        // performSearch shows them again.
        historyList.addFooterView(clearHistoryView);
        clearHistoryButton = (TextView) clearHistoryView.findViewById(R.id.tv_clear_search_history);
        divider = clearHistoryView.findViewById(R.id.view_list_devider);

        if (searchHistory.size() == 0) {
            clearHistoryButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The empty-result view is inflated from this stub outside this class, so emptyView stays
        // null until that happens.
        emptyStub = (ViewStub) findViewById(R.id.vs_search_empty);

        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        resultList.setOnScrollListener(new SearchScrollListener(this));
        historyList.setOnItemClickListener(new SearchItemClickListener2(this));
        clearHistoryButton.setOnClickListener(new SearchClearClickListener(this));
    }

    private void applyTheme() {
        toolbar.setBackgroundColor(getResources().getColor(nightMode ? R.color.bg_title_night : R.color.bg_title_day));
        searchBgLayout.setBackgroundColor(getResources().getColor(nightMode ? R.color.bg_title_night : R.color.bg_title_day));
        titleLine.findViewById(R.id.layout_title_line).setBackgroundColor(
                MopUtils.getColorByTheme(context, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
        titleLine.findViewById(R.id.layout_title_line).setBackgroundColor(
                MopUtils.getColorByTheme(context, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

        clearHistoryButton.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.list_author_text_color_day, R.color.list_author_text_color_night));
        if (searchText != null) {
            searchText.setHintTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_seven_3, R.color.color_80));
            searchText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
        }
    }

    String keyword;

    /**
     * pageIndex is reset to 0 here, and loadResults pre-increments it, so the first request asks
     * for page 1. With an empty keyword nothing is sent and a toast is shown instead.
     */
    protected void performSearch() {
        pageIndex = 0;
        footerText.setText("");
        if (!StringUtils.isEmpty(keyword)) {
            progressBar.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);

            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            // A repeated keyword keeps its old place and is not moved to the end. For example,
            // [a,b,c,d,e] plus f becomes [a,b,c,d,e,f], and the loop below drops a.
            if (!searchHistory.contains(keyword)) {
                searchHistory.add(keyword);
            }

            // keep only the five most recent keywords
            while (searchHistory.size() > 5) {
                searchHistory.remove(0);
            }

            // After the steps above the list holds at least the current keyword, so the clear
            // button and divider become visible.
            if (searchHistory.size() > 0) {
                clearHistoryButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            historyAdapter.notifyDataSetChanged();

            // Clears results from the previous keyword before the new request returns.
            // resultAdapter is null until it is first created outside this class.
            searchResults.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }

            loadResults(keyword);
        } else {
            ToastHelper.showToast(context, "请输入关键字");
        }
    }

    /**
     * Builds a new client for each page. The persistent cookie store keeps cookies across
     * requests. Because pageIndex is pre-incremented, successive calls after a reset send 1, 2, 3
     * and so on.
     */
    void loadResults(String keyword) {
        searching = true;
        MopAsyncHttpClient mopAsyncHttpClient = new MopAsyncHttpClient();
        mopAsyncHttpClient.setCookieStore(new PersistentCookieStore(this));
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyword", keyword);

        requestParams.put("pageIndex", ++pageIndex);
        requestParams.put("pageSize", PAGE_SIZE);
        mopAsyncHttpClient.get(this, "https://rest.3g.example/search.json", requestParams, new SearchResponseHandler(this));
    }

    @Override
    public void finish() {
        // Trims to the five newest keywords again before the list is saved as JSON.
        while (searchHistory.size() > 5) {
            searchHistory.remove(0);
        }

        SettingsPrefs.setSearchHistory(this, gson.toJson(searchHistory));

        super.finish();
    }

    TextView clearHistoryButton;

    View footerView;
    TextView footerText;
    Gson gson;
    boolean nightMode;
    View divider;

    private View clearHistoryView;

    ArrayList<SubjectBean> searchResults = new ArrayList<>();
    protected int pageIndex;
    protected int loadedCount;

    Context context;
    SearchActivity activity;
    ProgressBar progressBar;

    class HistoryAdapter extends BaseAdapter {
        /**
         * Holds a reference to the outer activity, which receives this adapter through
         * SearchItemDeleteListener.
         */
        final SearchActivity activity = SearchActivity.this;
        HistoryViewHolder holder;

        private HistoryAdapter() {
        }

        @Override
        public int getCount() {
            // One row per stored keyword.
            return searchHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row and caches its child views in a holder on the view's tag, so
                // recycled rows skip the findViewById lookups.
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.list_item_search_history, null);
                holder = new HistoryViewHolder();
                holder.keywordText = (TextView) convertView.findViewById(R.id.tv_search_history_keyword);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_search_history_del);
                holder.divider = convertView.findViewById(R.id.view_list_devider);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            holder.divider.setBackgroundColor(
                    MopUtils.getColorByTheme(context, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

            // newest keyword is shown first
            holder.keywordText.setText(searchHistory.get(getCount() - 1 - position));
            holder.keywordText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
            // The delete listener receives the row position, not the reversed list index used for
            // the text above.
            holder.deleteIcon.setOnClickListener(new SearchItemDeleteListener(this, position));
            return convertView;
        }
    }

    static class HistoryViewHolder {
        TextView keywordText;
        ImageView deleteIcon;
        View divider;
    }

    static class SubjectViewHolder {
        public TextView titleText;
        public TextView summaryText;
        public TextView boardText;
        public TextView timeText;
        public View divider;
        public MopImageView thumbnail;
    }

    class ResultAdapter extends BaseAdapter {
        SubjectViewHolder holder;

        @Override
        public int getCount() {
            // One row per loaded result, across every page fetched for the current keyword.
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.list_item_search_list, null);
                holder = new SubjectViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_topic_title);
                holder.summaryText = (TextView) convertView.findViewById(R.id.tv_topic_content_brief);
                holder.boardText = (TextView) convertView.findViewById(R.id.tv_topic_board);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_topic_time);
                holder.divider = convertView.findViewById(R.id.view_list_devider);
                convertView.setTag(holder);
            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }

            // Title and summary are parsed as HTML, so any markup in the server text is shown with
            // its formatting.
            holder.titleText.setText(Html.fromHtml(searchResults.get(position).getTitle()));
            holder.summaryText.setText(Html.fromHtml(searchResults.get(position).getSummary()));
            holder.boardText.setText(searchResults.get(position).getMainPlateName());
            holder.titleText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
            holder.summaryText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six9, R.color.color_five_c));
            holder.boardText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));

            holder.divider.setBackgroundColor(MopUtils.getColorByTheme(context, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
            // postTime is parsed as a long. A null or non-numeric value is caught, and the time
            // stays 0 before it is formatted.
            long time = 0L;
            try {
                time = Long.valueOf(searchResults.get(position).getPostTime());
            } catch (Exception e) {
            }
            holder.timeText.setText(DateFormatter.formatRelativeTime(time));

            return convertView;
        }

    }

    /**
     * Captures the keyword at the moment it is scheduled, for a search that runs later.
     */
    class SearchDelayTask implements Runnable {
        private String keyword;

        SearchDelayTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // search only if the keyword has not changed in the meantime
            if (keyword.equals(SearchActivity.this.keyword)) {
                performSearch();
            }
        }
    }
}
