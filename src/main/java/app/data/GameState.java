package app.data;

import java.util.ArrayList;

/**
 * Global app state: what one screen picks (a book, a unit, a word, a game level) and the next
 * screen reads, kept in static fields for the life of the process.
 */
public final class GameState {
    // word reading: the list of words and the word shown
    public static ArrayList wordList;
    public static int wordIndex;
    // picture book chosen on the picture book home
    public static int bookId;
    public static String bookName;
    public static int lastPage;
    // translator chat
    public static ArrayList messages;
    // word games: the unit's levels, the level played (-100 = endless run) and the run's counters
    public static ArrayList gameItems;
    public static String gameId;
    public static String gameTitle;
    public static int categoryId;
    public static int levelIndex;
    public static int correctAnswers;
    public static int totalAnswers;
    // rhymes
    public static String rhymeTitle;
    public static int rhymeId;
    public static ArrayList rhymeItems;
    public static int rhymeIndex;
    public static String videoName;
    // listening, natural phonics: the unit chosen; listening questions and play mode (0 exam,
    // 1 practice, plus 10 once the results are shown)
    public static int unitId;
    public static String unitName;
    public static ArrayList questions;
    public static int currentIndex;
    public static int playMode;
    // spoken English
    public static int spokenUnitNumber;
    public static ArrayList spokenUnits;
    public static int spokenIndex;
    // letters
    public static String selectedKey;
    public static String selectedNumber;
    public static ArrayList letterWordItems;
    public static int letterWordIndex;
    // phonetics: the phoneme's items and its intro video
    public static ArrayList items;
    public static String videoUrl;
    // ABCD words: the chosen units and familiarity levels, e.g. "(12,15)" and "(0,3)"
    public static String wordIds;
    public static String unitLevels;
}
