/*
 * Static string helpers; the validators trim before matching and return false for null, and
 * formatContent normalizes reply bodies so a single lowercase [img] split works.
 */
package com.lannonex.util;

import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号/邮箱校验，以及回复正文在按 [img] 拆分前的整理。
 */
public class StringUtils {

	/**
	 * A 1 followed by exactly ten digits, so 11 characters; a leading + or country code fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Captures the optional slash so the replacement keeps opening and closing tags apart while
	 * lowercasing the tag name.
	 */
	private static final Pattern IMG_TAG = Pattern.compile("\\[(/?)img\\]", Pattern.CASE_INSENSITIVE);
	private static final Pattern BR_TAG = Pattern.compile("<br\\s*/?>", Pattern.CASE_INSENSITIVE);

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isBlank(CharSequence str) {
		if (isEmpty(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 没有可显示的文字（空或只有空白），原样显示即可
	 */
	public static boolean isPlainText(CharSequence str) {
		// Returns true only for null, empty or whitespace-only text, exactly as isBlank does.
		return isBlank(str);
	}

	/**
	 * 11 位、以 1 开头的手机号
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isValidPhone(String phone) {
		return isPhoneNumber(phone);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isValidEmail(String email) {
		return isEmail(email);
	}

	/**
	 * 整理回复正文：null 变为空串，[IMG]/[/IMG] 统一为小写标签，&lt;br&gt; 换成换行，&amp;nbsp; 换成空格，
	 * 之后调用方按 [img] 和 [/img] 拆分出文字与图片地址。
	 */
	public static String formatContent(String body) {
		if (body == null) {
			return "";
		}
		// Example: "x[IMG]p.jpg[/Img]<BR/>a&nbsp;b" becomes "x[img]p.jpg[/img]\na b"; the &nbsp;
		// match is case-sensitive.
		String result = IMG_TAG.matcher(body).replaceAll("[$1img]");
		result = BR_TAG.matcher(result).replaceAll("\n");
		return result.replace("&nbsp;", " ");
	}

	public static String normalizeBody(String body) {
		return formatContent(body);
	}

	public static String cleanBody(String body) {
		return formatContent(body);
	}
}
