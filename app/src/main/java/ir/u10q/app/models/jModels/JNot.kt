/*
 * Pairs optional title and subtitle strings with a payload that defaults to an empty JNotData.
 */
package ir.u10q.app.models.jModels

data class JNot(val title: String? = null, val subtitle: String? = null, val data: JNotData? = JNotData())
