/*
 * Enumerates dialog categories with integer codes; ALL alone has a null code.
 */
package ir.u10q.app.models.jModels.types

enum class DialogType(val tp : Int? = null) {
    ALL(),
    PRIVATE_CHAT(0),
    REQUEST_OUT(1),
    REQUEST_IN(2),
    BLOCKED(3)
}
