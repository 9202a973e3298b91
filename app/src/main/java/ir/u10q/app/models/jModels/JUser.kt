/*
 * Holds a user record built from JSON by Gson, with nested trivia, board, referrer and city
 * objects. Birthday and friendship status are private and are read and written only through the
 * accessor methods below, which convert their stored forms.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName
import ir.u10q.app.extensions.toDate
import ir.u10q.app.helpers.PersianDate
import ir.u10q.app.models.jModels.types.FriendStatus

data class JUser(
        @SerializedName("_id")
		var id: String? = null,
		var trivia: JUserTrivia? = null,
		var board: JUserBoard? = null,
        var mobile: String? = null,
        var phi: Int = 0,
        var phc: Int = 0,
        var username: String? = null,
        var news: Int = 0,
        @SerializedName("newsD")
        var newsDialog: Int = 0,
        var avatar: String? = null,
        var referrer: JUser? = null,
        var has_password: Boolean = false,
        var name_first: String? = null,
        var name_last: String? = null,
        var email: String? = null,
        var gender: Int? = null,
        var city: JCitiy? = null,
		var won: Int? = null,
		var wam: String? = null,
		var premium:HashMap<String,String>? = null,
		private var friendshipStatus:Int? = null
) {
	private var birthday: String? = null

	fun getBirthday(): String? {
		// Any exception thrown while converting or formatting the date returns the stored birthday
		// string unchanged.
		return try {
		    val pdate = PersianDate(birthday?.toDate())
		    "${pdate.year()}-${pdate.month()}-${pdate.day()}"
		} catch (e:Exception) {
			birthday
		}
	}

	fun setBirthday(birthday: String?) {
		this.birthday = birthday
	}

	/**
	 * Maps the stored code 0 to 3 onto FriendStatus; null or any other code gives null.
	 */
	fun getFriendshipType(): FriendStatus?{
		return when(friendshipStatus){
			0 -> FriendStatus.NoFriend
			1 -> FriendStatus.SendFrindRequest
			2 -> FriendStatus.RecievedFrindRequest
			3 -> FriendStatus.Friend
			else -> null
		}
	}

	/**
	 * This is the inverse of getFriendshipType, so the two must use the same codes; a null status
	 * stores null.
	 */
	fun setFriendshipType(status:FriendStatus?){
		friendshipStatus = when(status){
			FriendStatus.NoFriend -> 0
			FriendStatus.SendFrindRequest -> 1
			FriendStatus.RecievedFrindRequest -> 2
			FriendStatus.Friend -> 3
			else -> null
		}
	}
}
