/*
 * Builds the store screen as a RecyclerView list of three to five rows: a balance header, an
 * optional premium offer, an optional ticket offer, a grid of life packs and an income-to-life
 * converter. getItemCount and getItemViewType both work out the row layout from which of
 * exchangeInfo.buy's premium and ticket packages are non-null, so the two must stay in step.
 * onCreateViewHolder turns each view type into a holder class, and onBindViewHolder branches on
 * that class to fill the row. User balances are read from Globals.from(context).currentUser at
 * bind and click time, while purchase and conversion actions are passed to storeFragment and its
 * activityAnimationListener.
 */
package ir.u10q.app.app.scenarios.store.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.app.scenarios.store.itemViews.StoreIncomeToLifeVH
import ir.u10q.app.app.scenarios.store.views.PremiumPackageClickListener
import ir.u10q.app.app.scenarios.store.views.StoreLifeBuyVH
import ir.u10q.app.app.scenarios.store.views.StorePremiumVH
import ir.u10q.app.app.scenarios.store.views.StoreTicketVH
import ir.u10q.app.app.scenarios.store.views.StoreTitleVH
import ir.u10q.app.app.scenarios.store.views.TicketPackageClickListener
import ir.u10q.app.extensions.daysLeft
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo
import kotlinx.android.synthetic.main.item_store_buy.view.*
import kotlinx.android.synthetic.main.item_store_convert_income_to_life.view.*
import kotlinx.android.synthetic.main.item_store_life_buy.view.*
import kotlinx.android.synthetic.main.item_store_title2.view.*

class StoreAdapter(
    context: Context,
    val exchangeInfo: JResUserExchangeInfo,
    val storeFragment: StoreFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts from five rows and drops one for each missing premium or ticket package, so the count
    // runs from 3 (neither) to 5 (both); the position mapping in getItemViewType assumes exactly
    // these counts.
    override fun getItemCount() = 5 + (if (exchangeInfo.buy?.premium?.`package`==null) -1 else 0) + (if (exchangeInfo.buy?.ticket?.`package`==null) -1 else 0)

    // Maps a position to 0 title, 1 premium, 2 ticket, 3 life packs or 4 income converter,
    // skipping offer rows whose package is null. Traced: both offers give 0,1,2,3,4; only premium
    // gives 0,1,3,4; only ticket gives 0,2,3,4; neither gives 0,3,4. The returned numbers must
    // match the cases in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> { 0 }
            1 -> {
                when {
                    exchangeInfo.buy?.premium?.`package`!=null -> { 1 }
                    exchangeInfo.buy?.ticket?.`package`!=null -> { 2 }
                    else -> {
                         3
                    }
                }
            }
            // At position 2 the row is the ticket only when both offers exist; with one offer the
            // life grid has moved up here, and with none the converter has.
            2 -> {
                when {
                    exchangeInfo.buy?.premium?.`package`!=null && exchangeInfo.buy?.ticket?.`package`!=null -> { 2 }
                    exchangeInfo.buy?.premium?.`package`!=null || exchangeInfo.buy?.ticket?.`package`!=null -> { 3 }
                    else -> {
                        4
                    }
                }
            }
            // Position 3 exists only in the four- and five-row layouts; with either offer missing
            // it is the last row, so it is the converter.
            3 -> {
                when {
                    exchangeInfo.buy?.premium?.`package`==null  -> { 4 }
                    exchangeInfo.buy?.ticket?.`package`==null  -> { 4 }
                    else -> {
                        3
                    }
                }
            }
            else -> { 4 }
        }
    }

    // Branches on the holder class created in onCreateViewHolder rather than on position, so each
    // branch fills one kind of row; click listeners are replaced on every bind.
    @SuppressLint("SetTextI18n", "Range")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoreTitleVH -> {
                holder.itemView.apply {
                    // Rows are recycled, so the premium badge is hidden first and only shown again
                    // when daysLeft gives a positive value for expiresAt.
                    if (tvPremium.visibility != View.GONE)
                        tvPremium.visibility = View.GONE
                    val globals = Globals.from(context)

                    // Missing user or trivia data counts as zero lives here, which selects the
                    // blank life icon below.
                    val lifeCount = globals.currentUser?.trivia?.lifes ?: 0

                    tvLife.text = "${globals.currentUser?.trivia?.lifes}"
                    if (lifeCount > 0){
                        tvLife.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_life_outline_detailed
                        ), null, null, null)
                    } else {
                        tvLife.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_life_outline_blank
                        ), null, null, null)
                    }
                    tvTicket.text = "${globals.currentUser?.trivia?.tickets}"
                    // With no tickets, the ticket drawable is passed to applyLeftDrawable together
                    // with the colorLine color; with one or more, it is passed with a null color.
                    val ticketCount = globals.currentUser?.trivia?.tickets ?: 0
                    if (ticketCount > 0)
                        tvTicket.applyLeftDrawable(
                            null,
                            ContextCompat.getDrawable(context, R.drawable.ic_ticket)!!
                        )
                    else
                        tvTicket.applyLeftDrawable(
                            ContextCompat.getColor(context,R.color.colorLine),
                            ContextCompat.getDrawable(context, R.drawable.ic_ticket)!!
                        )

                    // The badge appears only when the user's premium map has an expiresAt entry
                    // whose daysLeft is positive; the day count is shown in Persian digits
                    // followed by a fixed label.
                    globals.currentUser?.premium?.get("expiresAt")?.let { timestamp ->
                        if ((timestamp.daysLeft())>0){
                            if (tvPremium.visibility != View.VISIBLE)
                                tvPremium.visibility = View.VISIBLE
                            val remainDay = timestamp.daysLeft()
                            tvPremium.text =
                                "${remainDay.persianDigits} روز"
                        }
                    }
                }
            }
            is StoreLifeBuyVH -> {
                holder.itemView.apply {
                    // A new ExtraLifesAdapter is built on each bind from the same exchangeInfo and
                    // storeFragment, replacing any adapter set on rvLifePack by an earlier bind.
                    val storeLifeAdapter = ExtraLifesAdapter(
                        context,
                        exchangeInfo,
                        storeFragment
                    )
                    val lifeItemCount =
                        exchangeInfo.buy?.packages?.size ?: 0

                    // column count: least common multiple of the numbers 1..4
                    val spanRange = IntRange(1, 4)
                    val numbers = spanRange.toList().toIntArray()
                    // Each pass divides every entry that divisor divides and multiplies lcm by
                    // divisor once; a pass with no division moves on to the next divisor. For
                    // 1..4, [1,2,3,4] becomes [1,1,3,2] (lcm 2), then [1,1,3,1] (lcm 4), then
                    // divisor 3 leaves all ones (lcm 12). Ones are counted before dividing, so the
                    // loop stops one pass after every entry reaches 1.
                    var lcm = 1L
                    var divisor = 2
                    while (true) {
                        var divided = false
                        var ones = 0
                        var hasZero = false
                        for (index in numbers.indices) {
                            // A zero entry forces lcm to 0 and ends the loop; negative entries are
                            // made positive before they are tested.
                            if (numbers[index] == 0) {
                                hasZero = true
                                break
                            }
                            if (numbers[index] < 0)
                                numbers[index] *= -1
                            if (numbers[index] == 1)
                                ones++
                            if (numbers[index] % divisor == 0) {
                                numbers[index] /= divisor
                                divided = true
                            }
                        }
                        if (hasZero) {
                            lcm = 0L
                            break
                        }
                        if (divided)
                            lcm *= divisor.toLong()
                        else
                            divisor++
                        if (ones == numbers.size)
                            break
                    }
                    // For the range 1..4 spanSize is 12, and every cell below takes 6 spans, so
                    // the grid shows two life packs per row.
                    val spanSize = lcm.toInt()
                    val gridLayoutManager = GridLayoutManager(
                        context,
                        spanSize
                    )
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return 6
                        }
                    }
                    rvLifePack.layoutManager =
                        gridLayoutManager
                    rvLifePack.adapter = storeLifeAdapter

                }

            }
            is StorePremiumVH -> {
                // This holder is created only for view type 1, which is given only when the
                // premium package is non-null, so the !! on buy and premium hold for rows bound
                // here.
                val premium = exchangeInfo.buy!!.premium!!
                holder.itemView.apply {
                    tvTitle.text = context.getString(R.string.premiumPackages)
                    val globals = Globals.from(context)
                    globals?.let {
                        val builder = SpannableStringBuilder()
                        // The span doubles the text size rather than making it bold, and its range
                        // start..builder.length covers only the price; with
                        // SPAN_INCLUSIVE_EXCLUSIVE the space and currency label appended after it
                        // keep the normal size.
                        val boldSpan = RelativeSizeSpan(2f)
                        val start = builder.length
                        builder.append(premium.`package`?.price.toString())
                        builder.setSpan(
                            boldSpan,
                            start,
                            builder.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        builder.append(" ")
                        builder.append(holder.resources.context.getString(R.string.toman))
                        tvPrice.setText(builder, TextView.BufferType.SPANNABLE)
                        val des = premium.description
                        tvDescription.text = des
                        // If the package has no name, the button falls back to the isNext string.
                        btnBuy.text = premium.`package`?.name ?: context.getString(R.string.isNext)
                        btnBuy.setOnClickListener(PremiumPackageClickListener(storeFragment, premium))

                        // An active premium (expiresAt with a positive daysLeft) greys the button
                        // with colorLine and disables it; otherwise it is tinted colorAccess and
                        // enabled. Both branches set both the tint and the enabled state, so a
                        // reused row cannot keep the state from an earlier bind.
                        if (globals.currentUser?.premium!=null && (globals.currentUser?.premium?.get("expiresAt")?.let{ it1 -> it1.daysLeft()}?:0)>0){
                            btnBuy.supportBackgroundTintList = ColorStateList.valueOf(holder.getColor(R.color.colorLine))
                            btnBuy.isEnabled = false
                        } else {
                            btnBuy.supportBackgroundTintList = ColorStateList.valueOf(holder.getColor(R.color.colorAccess))
                            btnBuy.isEnabled = true
                        }
                    }
                }
            }
            is StoreTicketVH -> {
                // View type 2 is given only when the ticket package is non-null, so these !! hold
                // for rows bound here.
                val ticket = exchangeInfo.buy!!.ticket!!
                holder.itemView.apply {
                    // The ticket row inflates the same item_store_buy layout as the premium row,
                    // so its title drawables are cleared and its button tint is set explicitly.
                    tvTitle.setCompoundDrawables(null,null,null,null)
                    tvTitle.text = context.getString(R.string.ticketEdalat)
                    btnBuy.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#2699fb"))
                    tvDescription.text = ticket.description

                    btnBuy.text = ticket.`package`?.name ?: context.getString(R.string.ticketComingSoon)
                    val builder = SpannableStringBuilder()
                    val boldSpan = RelativeSizeSpan(2f)
                    val start = builder.length
                    // The price gets the same doubled-size span as in the premium row, but the
                    // currency label after it is a fixed Persian string rather than the toman
                    // resource.
                    builder.append("${ticket.`package`?.price.toString()}")
                    builder.setSpan(
                        boldSpan,
                        start,
                        builder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(" ")
                    builder.append("تومان")
                    tvPrice.setText(builder, TextView.BufferType.SPANNABLE)

                    btnBuy.setOnClickListener(TicketPackageClickListener(storeFragment, ticket))
                }
            }
            is StoreIncomeToLifeVH -> {
                // The chosen count is reset on every bind, and lifeIncome below is a snapshot
                // taken now; later taps on minus and plus compute the displayed remainder from
                // that snapshot.
                holder.lifeCount=0

                holder.itemView.apply {
                    val user = Globals.from(context).currentUser
                    val lifeIncome = user?.trivia?.income ?: 0
                    tvLife2Buy.text = "${holder.lifeCount.persianDigits}"
                    lblIncome.text = "${(user?.trivia?.income ?: 0).persianDigits}"

                    // Minus lowers the count no further than zero and shows lifeIncome minus count
                    // times the eu2il step, using 120 when the step is missing. Example: income
                    // 500, step 120 and count 2 show 260.
                    btnMines.setOnClickListener {
                        if (holder.lifeCount > 0){
                            --holder.lifeCount
                            tvLife2Buy.text = "${holder.lifeCount.persianDigits}"
                            lblIncome.text = "${(
                                lifeIncome - holder.lifeCount.times(
                                    exchangeInfo
                                        .buy
                                        ?.eu2il
                                        ?.step ?: 120
                                )
                            ).persianDigits}"

                        }
                    }

                    btnPlus.setOnClickListener {
                        // max is how many more lives the user may hold: setting.eu2il.maxLife
                        // minus the current lives. Any missing value throws on !! and is caught as
                        // 0, which then blocks every increment.
                        val max = try {
                            (exchangeInfo.buy!!.setting!!.eu2il.maxLife-Globals.from(context).currentUser?.trivia?.lifes!!)
                        } catch (e: Exception) {
                            0
                        }
                        // The count is capped both at 4 and at max. For example, maxLife 10 with 8
                        // lives gives max 2, so a third tap shows the toast with that limit. Here
                        // the remainder uses a step of 0 when it is missing.
                        if (holder.lifeCount<4 && holder.lifeCount < max){
                            ++holder.lifeCount
                            tvLife2Buy.text = "${holder.lifeCount.persianDigits}"
                            lblIncome.text = "${(
                                lifeIncome - holder.lifeCount.times(
                                    exchangeInfo
                                        .buy
                                        ?.eu2il
                                        ?.step ?: 0
                                )
                            ).persianDigits}"
                        } else {
                            Toast.makeText(context, "حداکثر تا نهایت حد خود می‌توانید لایف بخرید (${max.persianDigits})", Toast.LENGTH_LONG).show()
                        }
                    }

                    btnConvert.setOnClickListener {
                        // Income is read fresh from Globals here rather than from the bind-time
                        // snapshot. A zero selection also falls through to onNotEnoughIncome.
                        if ((holder.lifeCount>0 && ((Globals.from(context).currentUser?.trivia?.income ?: 0) >= holder.lifeCount.times(
                                exchangeInfo
                                    .buy
                                    ?.eu2il
                                    ?.step ?: 0
                            )))){
                            // The count is copied before holder.lifeCount is reset, and the money
                            // animation gets the income before and after the cost. For example,
                            // income 300, step 120 and two lives animate from 300 to 60.
                            val lifeCount = holder.lifeCount
                            storeFragment.activityAnimationListener?.playTransactionAnimation(holder.lifeCount)
                            storeFragment.activityAnimationListener?.playMoneyMinusAnimation(Globals.from(context).currentUser?.trivia?.income ?: 0,
                                Globals.from(context).currentUser?.trivia?.income?.minus((lifeCount*(exchangeInfo.buy?.eu2il?.step?:0))) ?: 0
                            )
                            // The conversion itself is left to storeFragment; only the count label
                            // is reset here, and lblIncome keeps the last computed remainder.
                            storeFragment.onConvertIncomeToLifeClick(lifeCount)
                            holder.lifeCount = 0
                            tvLife2Buy.text = "${holder.lifeCount.persianDigits}"
                        } else {
                            storeFragment.onNotEnoughIncome()
                        }
                    }
                }
            }
        }
    }


    // Each view type from getItemViewType gets its holder and layout. Types 1 and 2 inflate the
    // same item_store_buy layout, and any type other than 0 to 3 becomes the converter row.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                StoreTitleVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_store_title2, parent, false)
                )
            }
            1 -> {
                StorePremiumVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_store_buy, parent, false)
                )
            }
            2 -> {
                StoreTicketVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_store_buy, parent, false)
                )
            }
            3 -> {
                StoreLifeBuyVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_store_life_buy, parent, false)
                )
            }
            else -> {
                StoreIncomeToLifeVH(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_store_convert_income_to_life, parent, false)
                )
            }
        }
    }

    companion object

}
