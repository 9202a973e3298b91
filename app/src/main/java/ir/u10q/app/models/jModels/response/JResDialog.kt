/*
 * A reply holding the dialog list, which is empty by default rather than null.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JDialog

data class JResDialog(var dialogList: List<JDialog> = listOf())
