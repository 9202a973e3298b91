/*
 * Fills a RecyclerView with one title row followed by one row per news entry read from the
 * fragment's logic. getItemViewType marks position 0 as type 0 and every other position as type 1,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then shifts each position
 * down by one to index newsList. Each news row's background, elevation, HTML text, avatar and time
 * are set from its JNews fields.
 */
package ir.u10q.app.app.scenarios.news.adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.components.TitleViewHolder
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.scenarios.news.NewsFragment
import ir.u10q.app.app.scenarios.news.views.NewsViewHolder
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.timeText
import ir.u10q.app.models.jModels.JNews

/**
 * ایتم هایی که لایه تکنوژی مطلع شده برای این ادپتور تهیه می کند
 */
class NewsAdapter(
    val context: Context,
    val fragment: NewsFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null newsList counts as empty, so the title row still shows: null or no entries give 1
     * row, and 5 entries give 6 rows.
     */
    override fun getItemCount(): Int {
        return (fragment.logic.newsList?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                holder.bindTitle(context.getString(R.string.news_title))
            }
            is NewsViewHolder -> {
                // Position 0 is the title, so position 3 reads newsList[2]; newsList must be
                // non-null whenever a news row is bound.
                val news: JNews = fragment.logic.newsList!![position - 1]
                // Both branches set a colour, seen items gray and unseen white, so a recycled
                // holder never keeps the previous item's background.
                holder.rootView.findViewById<ConstraintLayout>(R.id.vwContainer).
                setBackgroundColor(ContextCompat.getColor(
                    holder.rootView.context,
                    if (news.seen){ R.color.colorLightGrayBack }else{ android.R.color.white}
                ))
                // The elevation is 8 run through the dp extension with the row's context, then
                // passed as a float.
                ViewCompat.setElevation(
                    holder.rootView.findViewById<ConstraintLayout>(R.id.vwContainer),
                    8.dp(holder.rootView.context).toFloat()
                )

                // The text is parsed as HTML: API 24 and later use the compact-mode overload, and
                // older versions use the deprecated single-argument form.
                news.textAndroid?.let { text ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.rootView.findViewById<MyLightTextView>(R.id.tvContent).text =
                            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        @Suppress("DEPRECATION")
                        holder.rootView.findViewById<MyLightTextView>(R.id.tvContent).text =
                            Html.fromHtml(text)
                    }
                }
                // When secondary is present it goes straight to the avatar, and otherwise a
                // drawable is chosen from type.
                news.secondary?.let {
                    holder.rootView.findViewById<MyAvatarView>(R.id.avatarView).set(it)
                } ?: kotlin.run {
                    holder.rootView.findViewById<MyAvatarView>(R.id.avatarView).set(
                        ContextCompat.getDrawable(
                            holder.rootView.context,
                            when (news.type) {
                                // Types 1 to 4 map to fixed icons, and any other type falls
                                // through to the change fields.
                                1 -> R.drawable.ic_avatar_up_up
                                2 -> R.drawable.ic_avatar_up_down
                                3 -> R.drawable.ic_avatar_down_down
                                4 -> R.drawable.ic_avatar_mail
                                else -> {
                                    // A positive lifes gives the up icon; otherwise a positive
                                    // income gives up. A null change or income counts as -1 and
                                    // gives down, so lifes 0 with income 5 gives up.
                                    if (news.change != null && news.change?.lifes!! > 0) {
                                        R.drawable.ic_avatar_up
                                    } else if ((news.change?.income ?: -1) > 0) {
                                        R.drawable.ic_avatar_up
                                    } else {
                                        R.drawable.ic_avatar_down
                                    }

                                }
                            }
                        )!!
                    )
                }

                // A missing createdAt writes an empty string, clearing any time left from a
                // recycled row.
                holder.rootView.findViewById<MyLightTextView>(R.id.tvTime).text = news.createdAt?.timeText() ?: ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 inflates the title layout and any other type inflates a news row, with
            // attachToRoot false because RecyclerView adds the view itself.
            0 -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recycler_title,
                    parent,
                    false
                )
            )
            else -> NewsViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recycler_news,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Only the first position is the title.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }
}
