/*
 * Single-method check that maps any object to a Boolean verdict.
 */
package app.device;

public interface ResultFilter {

    Boolean check(Object obj);
}
