/*
 * Holds one read-aloud sentence: timing in seconds, English and Chinese text, audio and image
 * names, and scoring fields.
 */
package com.quaderel.gzyytbx.columns.diandu;

public final class SentenceInfo {
    public double duration;
    public double startTime, endTime;
    public double score;
    public int sentenceNo;
    public int wordCount;
    public int starCount;
    public int orderIndex;
    public int sentenceType;
    public String audioName, imageName, sentenceTitle, englishText, chineseText;
    public boolean scoringEnabled;
    public boolean isFree;
}
