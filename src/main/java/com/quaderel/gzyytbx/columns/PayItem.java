/*
 * A plain mutable record of a book id, sort order, title and description.
 */
package com.quaderel.gzyytbx.columns;

public final class PayItem {
    public int bookId;
    public int sortOrder;
    public String title;
    public String description;
}
