package app.model;

/**
 * start and end are not checked against each other or against value.
 */
public final class IndexRecord {
   public int start;
   public int end;
   public String key;
   public String value;
   // An advert of the home banner: 0 opens value as a web address, 1 opens the app value in the
   // app market; only priorities above 100 are shown, from the picture imageName under advs/.
   public int type;
   public int priority;
   public String imageName;
}
