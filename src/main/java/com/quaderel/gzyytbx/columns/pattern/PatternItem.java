/*
 * Plain mutable holder for one pattern entry's text, media paths, timing, translation and playback
 * state, with no logic.
 */
package com.quaderel.gzyytbx.columns.pattern;

public final class PatternItem {
    public int type;
    public String text;
    public String audioPath;
    public String imagePath;
    public String label;
    public double startTime;
    public double duration;
    public String translation;
    public int repeatCount;
    public boolean played;
    public int level;
    public String recordPath;
    public int order;
}
