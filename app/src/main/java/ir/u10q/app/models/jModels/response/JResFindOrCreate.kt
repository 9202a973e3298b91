/*
 * A reply with one dialog, which is required and has no default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JDialog

data class JResFindOrCreate(var dialog: JDialog)
