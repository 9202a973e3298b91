/*
 * A Gson factory that supplies UserAdapter only when the requested raw type is exactly JUser.
 * Returning null lets Gson use its other adapters for every other type.
 */
package ir.u10q.app.models.jModels.userAdapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import ir.u10q.app.models.jModels.JUser

/**
 * Lets a user field hold either a bare id or a full user object.
 */
class UserAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
        if (type.rawType == JUser::class.java) UserAdapter(gson) as TypeAdapter<T> else null
}
