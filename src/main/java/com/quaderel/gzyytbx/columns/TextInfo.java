/*
 * Plain data holder for one text item's title, author, summary, tags, cover and description.
 */
package com.quaderel.gzyytbx.columns;

public final class TextInfo {
    public String title;
    public String author;
    public String summary;
    public String[] tags;
    public String cover;
    public String description;
}
