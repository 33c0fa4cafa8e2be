/*
 * Check-in result: mp amounts, day counts and an error code, with plain accessors. A static table
 * maps error codes to messages.
 */
package com.lannonex.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class PunchInfo
{

	private int mp;
	private int maxDays;
	private int days;
	private int punchMp;
	private int expendMp;
	/**
	 * Read the message through map_errorTxt. 1 means success, and the negative codes listed below
	 * mean failure.
	 */
	private int errorCode;

	/**
	 * A public static HashMap, so any class can read or change it. A code that is not in the table
	 * gives null from get.
	 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, String> map_errorTxt = new HashMap<Integer, String>();

	/**
	 * Runs once when the class loads, so the table is filled before any lookup.
	 */
	static
	{
		map_errorTxt.put(-1, "操作失败，系统内部错误");
		map_errorTxt.put(-5, "用户未登录");
		map_errorTxt.put(-6, "用户未激活");
		map_errorTxt.put(-7, "今日已打卡");
		map_errorTxt.put(-8, "mp不足(购买连续登录时)");
		map_errorTxt.put(1, "打卡成功");
		map_errorTxt.put(-9, "已是最高天数，无需购买");
	}
	
	public int getMp()
	{
		return mp;
	}
	public void setMp(int mp)
	{
		this.mp = mp;
	}
	public int getMaxDays()
	{
		return maxDays;
	}
	public void setMaxDays(int maxDays)
	{
		this.maxDays = maxDays;
	}
	public int getDays()
	{
		return days;
	}
	public void setDays(int days)
	{
		this.days = days;
	}

	public int getPunchMp()
	{
		return punchMp;
	}

	public void setPunchMp(int punchMp)
	{
		this.punchMp = punchMp;
	}

	public int getExpendMp()
	{
		return expendMp;
	}

	public void setExpendMp(int expendMp)
	{
		this.expendMp = expendMp;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

}
