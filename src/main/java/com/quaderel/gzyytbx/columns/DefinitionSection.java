/*
 * Holds one titled block of a dictionary entry: its trimmed text lines and the index of the
 * translation it belongs to, which callers set after construction.
 */
package com.quaderel.gzyytbx.columns;

import java.util.ArrayList;

public final class DefinitionSection {
    public final ArrayList<String> lines;
    public final String title;
    public final boolean collapsible;
    public int entryIndex;

    public DefinitionSection(String title, boolean collapsible) {
        this.title = title;
        this.collapsible = collapsible;
        this.lines = new ArrayList<>();
    }

    /**
     * Blank or whitespace-only text is dropped and anything else is stored trimmed; null text
     * throws.
     */
    public final void addLine(String text) {
        if (text.trim().length() > 0) {
            lines.add(text.trim());
        }
    }
}
