/*
 * Hands out the program's shared Gson from MyGson, so models here parse with its settings.
 */
package ir.u10q.app.util;

import com.google.gson.Gson;

import ir.u10q.app.helpers.MyGson;

/**
 * The program's Gson (MyGson), for the older version's models.
 */
public class JsonParser {
    public static Gson getInstance() {
        return MyGson.Companion.getGson();
    }
}
