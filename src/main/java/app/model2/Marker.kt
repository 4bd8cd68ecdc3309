/*
 * Empty class with no state or members of its own.
 */
package app.model2

class Marker {
}
