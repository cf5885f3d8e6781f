package com.quaderel.gzyytbx.userdata;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model.DetailRecord;
import app.model.ExerciseRecord;
import app.model.LessonRecord;
import app.model.ReviewRecord;
import app.model.ScoreStats;
import app.model.WordEntry;

/**
 * A book of the catalog; its units are described by UnitInfo.
 */
public class BookInfo
{
	/**
	 * One unit's catalog fields plus state held while the unit is studied. The constructor sets the
	 * strings to empty strings rather than null.
	 */
	public static class UnitInfo
	{
		public int _id;		//主键id
		public int _index;		//列表位置
		public String unitname;   //名称
		public String unittitle;   //标题
		public String namecn;	//中文名称
		public String unittext; //简介
		public String photo;   //图片地址
		public String photourl;   //图片地址
		public int wordcount;			//单词总数
		public int videocount;  //视频数量
		public String firstclassname;	//单元第一讲名称
		public int freecount;  //免费数量
		public int page_start;  //开始页
		public int page_end;    //结束页
		public int hassection;	//是否有小节
		public int is_word; //单词
		public int is_word2; //单词复习
		public int is_text; //课文
		public int is_exercise;  //练习
		public int is_diandu;  //点读
		public int is_diandu2;	//点读复习
		public int is_pz;  //跟读评测
		public int is_notes;  //笔记
		public int is_lesson; //讲解
		public int is_video; //微课
		public int is_hb;  //绘本
		public int is_song; //歌曲
		public int is_pattern; //句型
		public int unittype; //类型
		public int donecount;  //已完成数量
		public int readscore;		//朗读成绩
		public int writescore;		//听写成绩
		public int usescore;		//运用成绩
		
		public int level1word;		//一级单词数
		public int level2word;		//二级单词数
		public int level3word;		//三级单词数

		public String fullName;  //用户全名
		public int userType;   //用户类型
		//运行过程中保持数据用
		public Date m_ExerStarttime;  //练习开始做的时间
		public int m_Exerstate;   	//练习状态
		public SectionData m_cursection; 	//当前学习的小节
		public int m_wordtype; 	//记录当前复习的单词类型
		public int m_exerCount;
		/**
		 * This list and m_wordlist start null, and no list here is ever allocated, so every list field
		 * may be null when read.
		 */
		public ArrayList<SectionData> m_sectionlist = null; //课别列表
		public ArrayList<ExerciseRecord> m_exerlist;    //练习列表
		public ArrayList<ReviewRecord> m_patternlist; //句型列表
		public ArrayList<DetailRecord> m_textlist;	//课文内容列表
		public ArrayList<LessonRecord> m_dtwordlist;  //点读单词列表
		public ArrayList<ScoreStats> m_dttextlist;  //点读课文列表
		public ArrayList<HashMap<String,Object>> m_videolist; //视频列表
		public ArrayList<HashMap<String, Object>> m_songlist; //歌曲列表
		public int StudyingPage;  //目前学习到的页码
		public int StudyingIndex;  //目前学习到的页索引
		public boolean ischecked;   //是否被选中

		public int m_questionCount; //练习的题目数量
		public String wordrightrate; //记录正确率，用于在显示列表
		public int wordwrongcount;
		public int exerlastscore;  //用于在显示列表中保存最后一次练习成绩
		public ArrayList<HashMap<String, Object>> m_classlist;
		public ArrayList<HashMap<String, Object>> m_noteslist;
		public ArrayList<WordEntry> m_wordlist = null;
		public String exerrightrate;		//最后一次成绩正确率
		public boolean dataupdated;    //对应的单元数据是否被更新
		//构造函数，设置默认值
		public UnitInfo() {
			_id = 0;
	        unitname = "";
	        unittitle = "";
	        namecn = "";
	        unittext = "";
	        photo = "";
	        photourl = "";
	        wordcount = 0;
	        videocount = 0;
	        freecount = 0;
	        firstclassname = "";
	        // Both page bounds start at -1, unlike the other int fields, which start at 0.
	        page_start = -1;
	        page_end = -1;
	        hassection = 0;
	        is_word = 0; //单词
	        is_word2 = 0; //单词复习
	        is_text = 0; //课文
	        is_exercise = 0;  //练习
	        is_diandu = 0;  //点读
	        is_diandu2 = 0;	//复习点读
	        is_pz = 0;  //跟读评测
	        is_notes = 0;  //笔记
	        is_lesson = 0; //讲解
	        is_video = 0; //微课
	        is_hb = 0;  //绘本
	        is_song  = 0;  //歌曲
	        is_pattern= 0;  //句型
	        unittype= 0;
	        donecount = 0;
	        readscore = 0;
	        writescore = 0;
	        usescore = 0;   //运用分数
	        
	        level1word = 0;
	    	level2word = 0;
	    	level3word = 0;

	        fullName = "";  //用户全名
	        userType = 0;   //用户类型
	        // StudyingIndex starts at -1, which is never a valid list position, while StudyingPage
	        // starts at 1.
	        StudyingPage = 1;  //目前学习到的页码
	        StudyingIndex = -1;  //目前学习到的页索引
	        dataupdated = false;
	       
	        m_questionCount = 0; //练习的题目数量
	        // Rates are kept as ready-to-show percentage strings, not numbers.
	        wordrightrate = "0.0%"; //记录正确率，用于在显示列表
	        wordwrongcount = 0;    //单词错误数量
	        // -1 keeps "no result yet" apart from a real score of 0.
	        exerlastscore = -1;  //用于在显示列表中保存最后一次练习成绩
	        exerrightrate = "0.0%";
	      
		}
		
		//清除所有在运行中占用内存的成员变量
		public void clearData() {
			if(m_videolist != null) {
				// Clearing before dropping the reference also empties the list for any other holder of
				// the same object.
				m_videolist.clear();//首先把ArrayList的信息给清空,
				m_videolist.trimToSize();//释放多余的容量
			}
		    m_videolist = null; //再把ArrayList的引用置为空这样方便垃圾回收器回收
		    
			if(m_wordlist != null) {
				m_wordlist.clear();//首先把ArrayList的信息给清空,
				m_wordlist.trimToSize();//释放多余的容量
			}
			m_wordlist = null;
		    
		    if(m_sectionlist != null) {
				m_sectionlist.clear();//首先把ArrayList的信息给清空,
				m_sectionlist.trimToSize();//释放多余的容量
			}
			m_sectionlist = null; //课别列表
			
		}
		
	}
}
