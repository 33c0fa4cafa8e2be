/*
 * Flat record of one follow relation: two user ids, details of the target user, and int flags and
 * fields with plain accessors. It is Serializable, so it can be written whole. The TargetUser and
 * PkModel it references must also be serializable when they are non-null, or writing the record
 * fails.
 */
package com.lannonex.model;

import java.io.Serializable;

public class FollowListItem implements Serializable
{

	/**
	 * uid and targetUid are bare ints. The target's details sit in targetUser and targetUserName,
	 * and nothing here keeps them in step with the id.
	 */
	private int uid;
	private int targetUid;
	private TargetUser targetUser;
	private long createTime;
	private int targetBigV;
	private String targetUserName;
	/**
	 * isMutual and targetBigV are ints rather than booleans, so callers compare them against the
	 * codes the data uses.
	 */
	private int isMutual;
	private int shardId;
	private PkModel pk;

	public String getTargetUserName()
	{
		return targetUserName;
	}
	public void setTargetUserName(String targetUserName)
	{
		this.targetUserName = targetUserName;
	}
	
	public int getIsMutual()
	{
		return isMutual;
	}
	public void setIsMutual(int isMutual)
	{
		this.isMutual = isMutual;
	}
	
	public int getTargetBigV()
	{
		return targetBigV;
	}

	public void setTargetBigV(int targetBigV)
	{
		this.targetBigV = targetBigV;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public int getUid()
	{
		return uid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public int getTargetUid()
	{
		return targetUid;
	}

	public void setTargetUid(int targetUid)
	{
		this.targetUid = targetUid;
	}

	public TargetUser getTargetUser()
	{
		return targetUser;
	}

	public void setTargetUser(TargetUser targetUser)
	{
		this.targetUser = targetUser;
	}

	public PkModel getPk()
	{
		return pk;
	}

	public void setPk(PkModel pk)
	{
		this.pk = pk;
	}

	public int getShardId()
	{
		return shardId;
	}

	public void setShardId(int shardId)
	{
		this.shardId = shardId;
	}
	
}
