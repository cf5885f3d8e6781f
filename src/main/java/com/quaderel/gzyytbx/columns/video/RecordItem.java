/*
 * Plain holder of one recording's fields with no behavior; RecordPlayClickListener reads filePath
 * from it to play the recording.
 */
package com.quaderel.gzyytbx.columns.video;

public final class RecordItem {
	public int lengthMs;
	public double durationSeconds;
	public String filePath;
	public String remark;
	public String label;
	public int type;
	public int sortOrder;
	public boolean selected;
	public String sourceUrl;
	public int bitrate;
	public double ratio;
	public String extension;
	public String keyword;
}
