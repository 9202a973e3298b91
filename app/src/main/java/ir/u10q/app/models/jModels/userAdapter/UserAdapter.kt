/*
 * Gson adapter that reads a JUser from either a bare JSON string, passed to the JUser constructor,
 * or a full JSON object parsed by the supplied Gson; any other token throws.
 */
package ir.u10q.app.models.jModels.userAdapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import ir.u10q.app.models.jModels.JUser

class UserAdapter(val gson: Gson) : TypeAdapter<JUser>() {

    override fun read(reader: JsonReader): JUser {
        return when (reader.peek()) {
            JsonToken.STRING -> {
                return JUser(reader.nextString())
            }
            // The supplied Gson must not have this adapter registered for JUser, or reading an
            // object would recurse endlessly.
            JsonToken.BEGIN_OBJECT -> gson.fromJson(reader, JUser::class.java)
            else -> throw RuntimeException("Expected object or string, not " + reader.peek())
        }
    }

    override fun write(out: JsonWriter?, value: JUser?) {
        throw RuntimeException("Not implemented")
    }
}
