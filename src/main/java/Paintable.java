/**
 * Declares no methods, so it only marks a type.
 */
interface Paintable {
}
