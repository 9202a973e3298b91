/*
 * Binds a list of items to rows of one shared layout, leaving it to each subclass how an item
 * fills a Row. The adapter inflates the layout and looks up its four views once per holder. On
 * bind it hands the item and its position to bind, which can call Row.show to fill the row. show
 * loads a server avatar when a path is given, and it always sets an icon and a background from two
 * fixed tables of nine entries.
 */
package ir.u10q.app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.u10q.app.R;
import ir.u10q.app.util.ApiConfig;

import java.util.List;

/**
 * The row the older version's lists share (avatar, title, subtitle); each list says how its item
 * fills a row.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Row> {
    /**
     * Holds nine icons. show picks one with floorMod(phi, 9), so this table and BACKGROUNDS must
     * each keep exactly nine entries.
     */
    private static final int[] ICONS = {R.drawable.ic_avatar0, R.drawable.ic_avatar1, R.drawable.ic_avatar2,
            R.drawable.ic_avatar3, R.drawable.ic_avatar4, R.drawable.ic_avatar5, R.drawable.ic_avatar6,
            R.drawable.ic_avatar7, R.drawable.ic_avatar8};
    private static final int[] BACKGROUNDS = {R.drawable.radius_circular_avatar0_chat, R.drawable.radius_circular_avatar1_chat,
            R.drawable.radius_circular_avatar2_chat, R.drawable.radius_circular_avatar3_chat, R.drawable.radius_circular_avatar4_chat,
            R.drawable.radius_circular_avatar5_chat, R.drawable.radius_circular_avatar6_chat, R.drawable.radius_circular_avatar7_chat,
            R.drawable.radius_circular_avatar8_chat};

    protected final Context context;
    /**
     * Kept as given, not copied, so changes to the caller's list show once the adapter is
     * notified.
     */
    protected final List<T> items;

    public RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract void bind(Row row, T item, int position);

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_old_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        bind(row, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        final ImageView avatar, icon;
        final TextView title, subtitle;

        Row(View view) {
            super(view);
            avatar = view.findViewById(R.id.row_avatar);
            icon = view.findViewById(R.id.row_icon);
            title = view.findViewById(R.id.row_title);
            subtitle = view.findViewById(R.id.row_subtitle);
        }

        /** An avatar path is loaded from the server; without one, icon phi shows on background phc. */
        public void show(CharSequence title, String subtitle, String avatar, int phc, int phi) {
            this.title.setText(title);
            this.subtitle.setText(subtitle);
            // Only null hides the avatar; an empty path still shows the view and starts a load.
            this.avatar.setVisibility(avatar == null ? View.GONE : View.VISIBLE);
            if (avatar != null) {
                Picasso.with(itemView.getContext()).load(ApiConfig.MEDIA_URL + avatar + "?pt=m100").into(this.avatar);
            }
            // floorMod keeps negative values in range: phi = -1 picks index 8, the last icon, and
            // phi = 10 picks index 1. The icon and background are set even when an avatar is
            // shown.
            icon.setImageResource(ICONS[Math.floorMod(phi, 9)]);
            icon.setBackgroundResource(BACKGROUNDS[Math.floorMod(phc, 9)]);
        }
    }
}
