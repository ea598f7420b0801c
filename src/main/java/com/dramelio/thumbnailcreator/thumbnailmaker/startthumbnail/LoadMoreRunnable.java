/*
 * Finishes a page load: it hides the loading row, gives the adapter the provider's next items,
 * then calls setLoaded.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail;

class LoadMoreRunnable implements Runnable {

  final LoadMoreListener listener;

  LoadMoreRunnable(LoadMoreListener loadMoreListener) {
	listener = loadMoreListener;
  }

  @Override public void run() {
	listener.adapter.hideLoading();
	listener.adapter.setItems(listener.provider.getLoadMorePosterItemsS());
	listener.scrollListener.setLoaded();
  }
}
