/**
 * An empty interface: it declares no methods, so implementing it adds nothing.
 */
interface Updatable {
}
