/*
 * Adds a scroll listener to the given RecyclerView. The listener shows a short toast whenever
 * scrolling stops with the list unable to move further down.
 */
package com.syvavel.ch.goshowerandroid.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

/**
 * 监听列表是否滑到底部，到底时提示一次；加载下一页由页面自己的滚动监听负责。
 */
public class FindLastItem {
    private RecyclerView mRecyclerView;
    private Context mContext;

    public FindLastItem(RecyclerView recyclerView, Context context) {
        mRecyclerView = recyclerView;
        mContext = context;
    }

    /**
     * Each call adds another listener, so calling it twice gives two toasts per stop.
     */
    public void refresh() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) returns false when there is no more content below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    Toast.makeText(mContext, "已经到底了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
