/**
 * An empty interface that declares no methods, fields or constants.
 */
interface DrawOps {
}
