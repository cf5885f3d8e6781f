/*
 * Holds one section's record: names, two image fields, a page range, and a sentence list left null
 * until assigned.
 */
package com.quaderel.gzyytbx.userdata;

import com.quaderel.gzyytbx.columns.diandu.SentenceInfo;

import java.util.ArrayList;

public class SectionData{
	public int _id;		//主键id
	
	public String sectionname;   //名称
	public String sectioncn;
	public String photo; //图片地址
	public String photourl; //图片地址
	public int page_start;
	public int page_end;
	   	
	//运行过程中保持数据用
	public ArrayList<SentenceInfo> dialogdatalist = null; //对话数据列表
}
