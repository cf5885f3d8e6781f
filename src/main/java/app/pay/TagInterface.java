/*
 * Declares no members, so implementing it contributes nothing beyond the type itself.
 */
package app.pay;

public interface TagInterface {
}
