/*
 * Names one app category, with its image URL and its parent type's id.
 */
package com.lannonex.model;

public class AppType {
	
	public String type_id;
	
	public String typeImage_url;
	
	public String type_name;
	
	public String parentType_id;
	
}
