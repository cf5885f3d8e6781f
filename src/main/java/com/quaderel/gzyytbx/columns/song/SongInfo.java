package com.quaderel.gzyytbx.columns.song;

/**
 * 歌词条目
 */
public final class SongInfo {
    /**
     * Plain record for one lyric sentence; no field is checked.
     */
    public int partNumber;
    public String title;
    public double startTime;   // 起始时间
    public double duration;    // 持续时间
    public boolean highlighted;  // 是否高亮显示
    public String fileName;    // 文件名
    public String filePath;    // 完整路径
    public String fileUrl;     // 远程文件路径
    /**
     * Values at or below 0 are treated as locked by the lock overlay and by auto-advance.
     */
    public int userType;       // 用户类型
    public int videoType;      // 视频类型
    public String script;
    public String subName;     // 副标题
    public int songId;         // 歌词id
}
