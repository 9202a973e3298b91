/*
 * A generic reply envelope whose fields all have defaults, so a bare instance reads as success
 * with no result. The companion builds ready-made failure replies for network and parse errors,
 * each with a null result.
 */
package ir.u10q.app.models.jModels.response

/**
 * The server's reply envelope: code 0 is success, any other code an error with its message.
 */
data class JResponse<T>(
    var code: Int = 0,
    var message: String? = null,
    var result: T? = null
) {
    companion object {
        /**
         * The server could not be reached or sent no readable reply.
         */
        fun <T> serverDown() = JResponse<T>(404, "The server can't be reached")

        /**
         * The reply could not be read as the expected model.
         */
        fun <T> down() = JResponse<T>(500, "The server's reply could not be read")

        /**
         * This uses 404 like serverDown, so only the message tells the two apart.
         */
        fun <T> NoConnection() = JResponse<T>(404, "No internet connection")
    }
}
