/*
 * A two-page PagerAdapter over one RowAdapter, built in the constructor from the given list. The
 * pager may create page 0 several times, each time as a fresh RecyclerView. Every one is bound to
 * that same adapter, so refresh reaches whichever list is on screen.
 */
package ir.u10q.app.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import ir.u10q.app.widgets.RowAdapter;

import java.util.List;

/**
 * The match's chat: page 0 lists the comments, newest last (refresh shows what was added); page 1
 * is empty, so swiping to it hides the chat.
 */
public class ChatPagerAdapter extends PagerAdapter {
    private final RowAdapter<ChatMessageItem> messages;

    public ChatPagerAdapter(Activity activity, List<ChatMessageItem> items) {
        messages = new RowAdapter<ChatMessageItem>(activity, items) {
            @Override
            protected void bind(Row row, ChatMessageItem item, int position) {
                // The avatar is passed as null, so chat rows show no picture.
                row.show(item.getUsername(), item.getText(), null, item.getPhc(), item.getPhi());
            }
        };
    }

    public void refresh() {
        messages.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A bare View fills the second page so the pager has something to swipe to.
        if (position == 1) {
            View empty = new View(container.getContext());
            container.addView(empty);
            return empty;
        }
        RecyclerView list = new RecyclerView(container.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        // Stacking from the end pins a short list to the bottom and opens a long one at its last
        // comment.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(messages);
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }
}
