package com.norvira.videomoja.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a load-more footer. It adds no header view, so the positions that its
 * OnItemClickListener gets are the adapter's.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener listViewListener;
    private TextView footerView;
    private boolean pullLoadEnable;
    private boolean loading;
    private int lastEnd, lastTotal;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setText("Load more");
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText("Load more");
    }

    public void setRefreshTime(String time) {
        // No header view shows the time of the last refresh.
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listViewListener != null) {
            loading = true;
            footerView.setText("Loading...");
            listViewListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer: the list is at its end when the footer shows. Each layout
        // pass reports the rows again; only a move to the end, or new rows, loads more.
        int end = firstVisibleItem + visibleItemCount;
        if (totalItemCount > 1 && end >= totalItemCount && (end != lastEnd || totalItemCount != lastTotal)) {
            startLoadMore();
        }
        lastEnd = end;
        lastTotal = totalItemCount;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
