/*
 * Pairs two optional integers, id and ct, both null by default.
 */
package ir.u10q.app.models.jModels

data class JNotDataAnswer(val id: Int? = null,val ct: Int? = null)
