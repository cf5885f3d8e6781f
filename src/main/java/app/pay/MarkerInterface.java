/*
 * Declares no methods or constants, so implementing it adds only the type.
 */
package app.pay;

public interface MarkerInterface {
}
