/*
 * Binds each package's name and price to a row; the click listener is optional and is set after
 * construction.
 */
package ir.u10q.app.app.get_life;

import android.content.Context;

import ir.u10q.app.model.JPackages;
import ir.u10q.app.widgets.RowAdapter;

/** A package: its name and price; a tap tells the listener its place. */
public class PackagesAdapter extends RowAdapter<JPackages> {
    /**
     * This may stay null, and taps are then ignored.
     */
    private LifeRequestCallback listener;

    public PackagesAdapter(Context context, PackageList list) {
        super(context, list.getPackages());
    }

    public void setOnPackageClickListener(LifeRequestCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Row row, JPackages item, int position) {
        row.show(item.name, String.valueOf(item.price), null, 0, 0);
        // The handler is set again on every bind and captures that bind's position, which is the
        // value onPackageClick receives.
        row.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPackageClick(v, position);
            }
        });
    }
}
