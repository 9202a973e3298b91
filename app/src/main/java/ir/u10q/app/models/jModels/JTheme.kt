/*
 * Holds theme fields that default to null, nesting a JThemeBackground for colored backgrounds.
 */
package ir.u10q.app.models.jModels

data class JTheme(
    var name: String? = null,
    var daily: String? = null,
    var video: String? = null,
    var coloredBackground: JThemeBackground? = null,
)
