/*
 * A reply pairing a board part and a leaderboard part; both default to newly built objects, so
 * neither starts null.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JLeaderboardBoard
import ir.u10q.app.models.jModels.JLeaderboardLeaderboard

data class JResLeaderboard(var board: JLeaderboardBoard = JLeaderboardBoard(), var leaderboard: JLeaderboardLeaderboard = JLeaderboardLeaderboard())
