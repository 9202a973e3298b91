/*
 * An empty open class that gives subclasses no state or behaviour.
 */
package ir.u10q.app.app.components

open class MyLogic
