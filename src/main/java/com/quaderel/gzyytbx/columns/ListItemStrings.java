/*
 * Plain data record for one list item: an integer index plus seven public text fields.
 */
package com.quaderel.gzyytbx.columns;

public final class ListItemStrings {
    public int index;
    public String label;
    public String title;
    public String summary;
    public String subtitle;
    public String extra;
    public String note;
    public String hint;
}
