/*
 * A reply holding the solo game list, empty by default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

data class JResMiscellaneousGameList(var soloGameList: List<JMiscellaneousGame> = listOf())
