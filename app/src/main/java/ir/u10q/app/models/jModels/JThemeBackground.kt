/*
 * Holds an optional array of gradient strings, null by default, for a theme background.
 */
package ir.u10q.app.models.jModels

data class JThemeBackground(
    var gradient: Array<String>? = null,
)
