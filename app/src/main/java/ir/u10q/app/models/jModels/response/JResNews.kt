/*
 * A reply holding the news items in data, empty by default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JNews

data class JResNews(var data: List<JNews> = listOf())
