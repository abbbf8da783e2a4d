package jp.co.pelleno.cal.percent.ten;

/**
 * Plain holder for one row of the history table, plus percentOffNumForList, which has no column.
 */
public class HistoryInfo{
	public int seqNum;
	public String shiki;
	public String zeinuki;
	public String zeikomi;
	public String zeigaku;
	public String memo = "";
	public long createDatetime;
	public String createDatetimeStr;
	public long updateDatetime;
	public String updateDatetimeStr;
	public String percentOffNum;
	public int zeiritsuIdx;
	public String percentOffNumForList = "";
}
