/*
 * Holds the news items for the adapter. getItems returns the held list itself, so changes made
 * through it change this list.
 */
package ir.u10q.app.app.news;

import ir.u10q.app.model.JDataNews;

import java.util.ArrayList;

public class NewsItemList {
    private final ArrayList<JDataNews> items;

    public NewsItemList() {
        this(new ArrayList<>());
    }

    public NewsItemList(ArrayList<JDataNews> items) {
        this.items = items;
    }

    public ArrayList<JDataNews> getItems() {
        return items;
    }
}
