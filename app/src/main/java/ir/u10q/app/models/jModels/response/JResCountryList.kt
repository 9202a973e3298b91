/*
 * A reply holding the country list in data, empty by default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JCountry

data class JResCountryList(var data: List<JCountry> = listOf())
