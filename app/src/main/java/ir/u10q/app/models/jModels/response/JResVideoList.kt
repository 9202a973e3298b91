/*
 * A reply holding the video list, empty by default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JVideo

data class JResVideoList(var videoList: List<JVideo> = listOf())
