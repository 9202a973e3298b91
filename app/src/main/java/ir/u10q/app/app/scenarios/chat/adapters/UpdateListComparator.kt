/*
 * Orders dialogs by descending lastAt by passing the two arguments to compareValues swapped.
 */
package ir.u10q.app.app.scenarios.chat.adapters

import ir.u10q.app.models.jModels.JDialog

import java.util.Comparator

class UpdateListComparator : Comparator<JDialog> {
    override fun compare(o1: JDialog?, o2: JDialog?): Int {
        return compareValues(o2!!.lastAt, o1!!.lastAt)
    }
}
