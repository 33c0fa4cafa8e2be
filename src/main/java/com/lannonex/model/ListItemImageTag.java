package com.lannonex.model;

public class ListItemImageTag
{
	/**
	 * These fields have package access, so classes in com.lannonex.model can read or change them
	 * without the accessors.
	 */
	String subjectId;
	int productSource;
	String imgUrl;
	public ListItemImageTag(String subjectId, int productSource, String imgUrl)
	{
		this.subjectId = subjectId;
		this.productSource = productSource;
		this.imgUrl = imgUrl;
	}
	public String getSubjectId()
	{
	    return subjectId;
	}
	public void setSubjectId(String subjectId)
	{
	    this.subjectId = subjectId;
	}
	public int getProductSource()
	{
	    return productSource;
	}
	public void setProductSource(int productSource)
	{
	    this.productSource = productSource;
	}
	public String getImgUrl()
	{
	    return imgUrl;
	}
	public void setImgUrl(String imgUrl)
	{
	    this.imgUrl = imgUrl;
	}
	
	
}
