/*
 * Converts JSON text into Java objects through one shared Gson instance. parseArray walks a
 * top-level array and maps each element to the given class. parseField can pick out one member of
 * a top-level object before mapping it. parseList and parseType take a caller-built Type, so they
 * can produce generic targets. Every parsing exception reaches the caller unchanged.
 */
package com.lannonex.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	private static Gson gson = new Gson();
	private static JsonParser parser = new JsonParser(); 
	
	public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) throws Exception {		
		try {
			ArrayList<T> arr = new ArrayList<T>();	 
			// Each element is mapped on its own with the raw class, so the element type is fixed
			// even though Class<T> carries no generics; a top level that is not an array makes
			// getAsJsonArray throw.
			for (JsonElement obj : parser.parse(json).getAsJsonArray()) {
				arr.add(gson.fromJson(obj, clazz));
			}

			return arr;
		} catch (Exception e) {
			throw e;
		}
	}	

	public static <T> List<T> parseList(String json, Type type) throws Exception {
		try {			 
			return gson.fromJson(json, type);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static <T> T parseObject(String json, Class<T> clazz) throws Exception {
		try {			 
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public static <T> T parseField(String json, Class<T> clazz, String field) throws Exception {
		try {	
			
			// A top level that is not a JSON object makes getAsJsonObject throw
			// IllegalStateException.
			JsonObject jsobj = new JsonParser().parse(json).getAsJsonObject();

			// With a null or empty field name the whole object is mapped; a named member that is
			// absent gives a null element, which Gson maps to null.
			return !TextUtils.isEmpty(field) ? gson.fromJson(jsobj.get(field), clazz) : gson.fromJson(jsobj, clazz);

		} catch (Exception e) {
			throw e;
		}
	}	 	
	
	public static <T> T parseType(String json, Type type) {	
		return gson.fromJson(json, type);
	}
}
