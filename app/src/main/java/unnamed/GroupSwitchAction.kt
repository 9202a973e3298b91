/*
 * Records a pending profile change under "gr", storing "0" for kind 0 and "1" for any other kind;
 * this only writes the map.
 */
package unnamed

import ir.u10q.app.app.scenarios.profile.ProfileFragment

internal class GroupSwitchAction(private val kind: Int, private val fragment: ProfileFragment) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> fragment.pendingChanges["gr"] = "0"
            else -> fragment.pendingChanges["gr"] = "1"
        }
    }
}
