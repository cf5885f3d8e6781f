/*
 * Single-method contract for objects that can be asked to refresh themselves.
 */
package com.quaderel.gzyytbx.utilitis;

public interface Refreshable {
    void refresh();
}
