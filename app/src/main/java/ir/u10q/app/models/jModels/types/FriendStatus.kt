/*
 * Friendship states, in an order where rearranging the constants changes each one's ordinal.
 */
package ir.u10q.app.models.jModels.types

enum class FriendStatus {
    NoFriend,
    SendFrindRequest,
    RecievedFrindRequest,
    Friend
}
