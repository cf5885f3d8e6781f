/*
 * A reusable holder for one word's text, phonetic, audio, example-audio and image file names and
 * URLs, plus its definition sections; reset puts every field back to its initial value.
 */
package com.quaderel.gzyytbx.columns;

import java.util.ArrayList;

public final class WordBatch {
    public int itemCount = 0;
    public String wordText = "";
    public String phonetic = "";
    public String audioFile = "";
    public String audioUrl = "";
    public String exampleAudioFile = "";
    public String exampleAudioUrl = "";
    public String imageFile = "";
    public String imageUrl = "";
    public final ArrayList<DefinitionSection> words = new ArrayList<>();

    public final void reset() {
    	this.itemCount = 0;
        this.wordText = "";
        this.phonetic = "";
        this.audioFile = "";
        this.audioUrl = "";
        this.exampleAudioFile = "";
        this.exampleAudioUrl = "";
        this.imageFile = "";
        this.imageUrl = "";
        this.words.clear();
        // Trimming after clear drops the spare capacity, so a reused instance keeps no large empty
        // array.
        this.words.trimToSize();
    }
}
