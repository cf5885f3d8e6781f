package app.model;

import java.util.ArrayList;

/**
 * One word of a unit's word list (or of the word book): its texts, files and the learner's
 * scores. Star fields hold 0..5, or -1 where the word has no such exercise.
 */
public final class WordEntry {
    public int wordId;
    public String word;
    public String meaning;
    public String phonetic;
    public String partOfSpeech = ""; // no reply carries it: nothing goes before the meaning
    public String source;
    // word card sections, HTML
    public String synonym;
    public String antonym;
    public String collocation;
    public String forms;
    public String spelling;
    public String differ;
    public String wordGroup;
    public int wordGroupCount;
    public String note;
    public String derived;
    public int analysisCount;
    public String wordFun;
    public String wordRoot;
    public String prefix;
    public String suffix;
    // examples and text sentences: texts split by "|", audio names by "##"
    public String exampleTexts;
    public String exampleAudios;
    public String sentenceTexts;
    public String sentenceAudios;
    // files: names under the book's folders, and where to fetch them
    public String audioFile;
    public String secondAudioFile;
    public String imageFile;
    public String imageUrl;
    public String videoFile;
    public String videoUrl;
    // a letter word: its stroke video, and its position in the letter list (0 is the letter)
    public String brushFile;
    public String brushUrl;
    public int kind;
    // read, write and the two use exercises: score and stars
    public int readScore;
    public int readStars;
    public int writeScore;
    public int writeStars;
    public int useScoreA;
    public int useStarsA;
    public int useScoreB;
    public int useStarsB;
    public ArrayList steps;
    public int stepIndex;
}
