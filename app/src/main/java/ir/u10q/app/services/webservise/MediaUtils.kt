/*
 * Reads a whole file into memory and gives null when the read fails.
 */
package ir.u10q.app.services.webservise

import java.io.File

object MediaUtils {
    fun fileToByteArray(file: File): ByteArray? = try {
        file.readBytes()
    } catch (e: Exception) {
        null
    }
}
