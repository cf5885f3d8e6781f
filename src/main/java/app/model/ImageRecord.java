package app.model;

/**
 * Plain holder: url and thumbnailUrl are set separately and may both be null.
 */
public final class ImageRecord {
   public String createTime;
   public String description;
   public String url;
   public int id;
   public String format;
   public String name;
   public String author;
   public String thumbnailUrl;
   // A picture-book word: the word, its meaning, phonetic, example and replacement, the lesson it
   // belongs to (index), and its image and audio, each with the cached file's name.
   public String word, meaning, phonetic, example, replacement;
   public int index;
   public String imageUrl, imageName, audioUrl, fileName;
}
