package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out a list in pages of PAGE_SIZE: the first page when an adapter is built, then each next
 * page on load-more, until the list is used up (then an empty page).
 */
public class YourDataProvider {

    private static final int PAGE_SIZE = 10;

    private ArrayList<Object> posterList = new ArrayList<>();
    private int nextIndex;

    public void setPosterList(ArrayList<Object> posterList) {
        this.posterList = posterList;
        this.nextIndex = 0;
    }

    /**
     * The first page. The list returned is the adapter's own, so later pages are appended to it.
     */
    public ArrayList<Object> getLoadMorePosterItems() {
        nextIndex = 0;
        return nextPage();
    }

    /**
     * The next page after those already handed out.
     */
    public List<Object> getLoadMorePosterItemsS() {
        return nextPage();
    }

    private ArrayList<Object> nextPage() {
        int end = Math.min(nextIndex + PAGE_SIZE, posterList.size());
        ArrayList<Object> page = new ArrayList<>(posterList.subList(Math.min(nextIndex, end), end));
        nextIndex = end;
        return page;
    }
}
