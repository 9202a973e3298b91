/*
 * Holds stream player tuning values parsed by Gson, with the hyphenated JSON keys mapped onto
 * camel-case properties. It implements Serializable so it can be passed through Java
 * serialization.
 */
package ir.u10q.app.models.jModels.holdingQuiz

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so an object built with no arguments has all four caching values
 * at 500.
 */
data class JHoldingQuizStreamPlayerSettings(
        val codec: String? = "avcodec",
        @SerializedName("clock-jitter")
        val clockJitter: Int = 100,
        @SerializedName("clock-synchro")
        val clockSynchro: Int = 1,
        @SerializedName("network-caching")
        val networkCaching: Int = 500,
        @SerializedName("live-caching")
        val liveCaching: Int = 500,
        @SerializedName("tcp-caching")
        val tcpCaching: Int = 500,
        @SerializedName("file-caching")
        val fileCaching: Int = 500,
        @SerializedName("cr-average")
        val crAverage: Int = 20
) : Serializable
