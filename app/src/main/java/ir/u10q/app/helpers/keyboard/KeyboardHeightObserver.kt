/*
 * Receives each changed keyboard height along with the configuration orientation.
 */
package ir.u10q.app.helpers.keyboard

interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}
