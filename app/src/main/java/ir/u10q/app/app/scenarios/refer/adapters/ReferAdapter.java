/*
 * Fills a RecyclerView with a fixed layout. Position 0 is a centered title, position 1 is a hint
 * built from the refer info and the user count, and each later position is one invited user. Users
 * are read from the fragment's logic on every call rather than stored here. getItemViewType maps
 * positions to types 0, 1 and 2, onCreateViewHolder builds a holder for each type, and
 * onBindViewHolder picks the binding by holder class.
 */
package ir.u10q.app.app.scenarios.refer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.R;
import ir.u10q.app.app.components.TitleViewHolder;
import ir.u10q.app.app.components.widgets.MyAvatarView;
import ir.u10q.app.app.components.widgets.MyRegularTextView;
import ir.u10q.app.app.scenarios.refer.ReferFragment;
import ir.u10q.app.app.scenarios.refer.views.ReferHintViewHolder;
import ir.u10q.app.app.scenarios.refer.views.ReferUserViewHolder;
import ir.u10q.app.models.jModels.JUser;
import ir.u10q.app.models.jModels.response.JResUserReferInfo;

/**
 * Адаптер экрана приглашения друзей: заголовок, подсказка и список приглашённых пользователей
 */
public final class ReferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final JResUserReferInfo referInfo;
    public final ReferFragment fragment;

    public ReferAdapter(Context context, JResUserReferInfo referInfo, ReferFragment fragment) {
        this.referInfo = referInfo;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the users, so an empty user array still shows the title and
        // the hint; for example, 3 users give 5 items.
        return this.fragment.getLogic().getUsers().length + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not its position, decides the binding, so this depends on
        // onCreateViewHolder having built the matching class for each type.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle("دعوت دوستان", Color.BLACK);
        } else {
            if (holder instanceof ReferHintViewHolder) {
                ((ReferHintViewHolder) holder).bind(this.referInfo, this.fragment.getLogic().getUserCount(), this.fragment);
            } else {
                if (holder instanceof ReferUserViewHolder) {
                    View view = ((ReferUserViewHolder) holder).view;
                    // Positions from 2 on map to user indices by subtracting the two fixed rows:
                    // position 2 is users[0] and position 4 is users[2].
                    JUser user = this.fragment.getLogic().getUsers()[position - 2];

                    ((MyAvatarView) view.findViewById(R.id.avatarView)).set(user);

                    MyRegularTextView tvName = view.findViewById(R.id.tvName);
                    // First and last name are joined with a single space.
                    tvName.setText(user.getName_first() + ' ' + user.getName_last());


                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427451, parent, false), TitleViewHolder.AlignDirect.CENTER);
                break;

            case 1:
                viewHolder = new ReferHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427443, parent, false));
                break;

            default:
                // Any type other than 0 and 1 gets a user row, which matches the type 2 returned
                // by getItemViewType.
                viewHolder = new ReferUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427444, parent, false));
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the first two positions get their own types; all other positions share type 2, so
        // user rows are recycled only among themselves.
        switch (position) {
            case 0:
                viewType = 0;
                break;

            case 1:
                viewType = 1;
                break;
            default:
                viewType = 2;
        }
        return viewType;
    }

}
