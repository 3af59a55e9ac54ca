/**
 * Declares no methods or constants, so implementing it only adds a type.
 */
interface KeyActionSource {
}
