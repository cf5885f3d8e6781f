/*
 * Holds public mutable fields with no methods or checks; callers set and read every field
 * directly.
 */
package app.list.adapter;

public final class AudioItem {
	public int bookId;
	public int sortIndex;
	public String path;
	public int position;
	public int count ;
	public String text;
	public String label;
	public boolean locked;
	public double price;
	public String payType;
	public String imageUrl;
	public String validDate;
	public double duration;
}
