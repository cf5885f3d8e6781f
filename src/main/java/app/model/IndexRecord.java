package app.model;

/**
 * start and end are not checked against each other or against value.
 */
public final class IndexRecord {
   public int start;
   public int end;
   public String key;
   public String value;
}
