package app.model;

import java.util.ArrayList;

/**
 * One entry of a phonetic's detail list (GameState.items). Entry 0 is the phonetic itself: its
 * id, names, sound, mouth video (audioFile with the URL in sampleAudio), tips, example sentences
 * and, once loaded, its follow-reading exercises. The entries after it are the example words,
 * each with its own audio (soundName, audioUrl) and its example audio (audioFileCopy,
 * sampleAudio).
 */
public final class PhoneticItem {
    public int target;
    public String word;
    public String phonetic;
    public String meaning;
    public String soundName;
    public String audioUrl;
    public String audioFile;
    public String audioFileCopy;
    public String sampleAudio;
    public String sampleAudioFile;
    public String sampleText;
    public String note;
    public String note2;
    public String tip;
    public ArrayList subItems;
    public int kind;
    public ArrayList records;
}
