/*
 * Country entry with id, numeric code, name, logo and validation strings; the companion holds one
 * fixed instance, tehran, with all five set.
 */
package ir.u10q.app.models.jModels

data class JCountry(
        var _id: String?,
        var code: Int,
        var name: String?,
        var logo: String? ="",
        var validation: String? = ""
){
    companion object {
        val tehran = JCountry(
                "5cc4711357076f6fd128a9c3",
                98,
                "ایران",
                "IR",
                "^(989)[0-39]\\d\\d{7}\$")
    }
}
