/*
 * Plain record for one paid book row that UserSelectDialog fills from a JSON array.
 */
package app.login.dialog;

public final class PayBookInfo {
	public String note;
	public String expireDate;
	public String title;
	public String code;
	public String name;
	public int bookId;
	public int type;
	public int status;
	public boolean selected;
}
