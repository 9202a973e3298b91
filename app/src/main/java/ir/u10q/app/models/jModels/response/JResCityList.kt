/*
 * A reply holding the city list; it defaults to empty, so the class can be built without
 * arguments.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JCitiy

data class JResCityList(var cityList: List<JCitiy> = listOf())
