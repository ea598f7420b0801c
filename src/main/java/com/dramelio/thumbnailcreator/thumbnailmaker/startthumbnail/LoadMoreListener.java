/*
 * Turns an endless-scroll trigger into a delayed page load on the poster grid, holding the
 * adapter, provider and scroll listener that LoadMoreRunnable reads.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail;

import android.os.Handler;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.YourDataProvider;

import listener.EndlessScrollListener;

import app.home.PosterListAdapter;

import interfaces.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

  final NewHomeActivity activity;
  final PosterListAdapter adapter;
  final YourDataProvider provider;
  final EndlessScrollListener scrollListener;

  LoadMoreListener(NewHomeActivity activity, PosterListAdapter adapter, YourDataProvider provider,
	  EndlessScrollListener scrollListener) {
	this.activity = activity;
	this.adapter = adapter;
	this.provider = provider;
	this.scrollListener = scrollListener;
  }

  // shows the loading row, then appends the next page after a short delay
  @Override public void onLoadMore() {
	adapter.showLoading();
	// The no-argument Handler binds to the calling thread's looper, so the page step runs on that
	// thread three seconds later.
	new Handler().postDelayed(new LoadMoreRunnable(this), 3000);
  }
}
