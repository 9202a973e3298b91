/*
 * Plain row holder for a ticket item, with no fields or methods added.
 */
package ir.u10q.app.app.scenarios.store.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StoreTicketVH(view: View) : RecyclerView.ViewHolder(view)
