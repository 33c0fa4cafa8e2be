/*
 * Turns XML answer strings into model objects in two passes. parse builds a tree of Nodes, each
 * with a name, trimmed text and children, using a pull parser. fill then matches each child's name
 * to a public, non-static, non-final field, or else to a one-argument setter, and converts the
 * child's text through value. value reads strings, numbers and booleans directly, fills lists with
 * one item per child element, and recurses into fill for other classes. readList and readObject
 * wrap this for the public readers and turn any exception into null; some list readers then change
 * the items, adding paging fields, highlighted titles or the channel.
 */
package com.lannonex.xml;

import android.util.Xml;

import com.lannonex.model.ADInfo;
import com.lannonex.model.Config;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicContent;
import com.lannonex.model.TopicListItem;
import com.lannonex.model.TopicReply;
import com.lannonex.model.UserInfo;
import com.lannonex.model.Version;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answers of the old forum API (m.forum.example/api/client/*.xml). Each answer is one root element whose
 * children are named as the fields of the model it fills, holding text: &lt;response&gt; (ResponeInfo),
 * &lt;topic&gt; (TopicContent) or &lt;list&gt; with pageIndex, pageCount and &lt;item&gt;s. A list of strings is an
 * element with one child per string (&lt;images&gt;&lt;image&gt;url&lt;/image&gt;&lt;/images&gt;), an object an element
 * with its own fields (&lt;quoteMsg&gt;). Every method answers null for an empty or broken answer, which the callers
 * report as a network error.
 */
public class MopXmlParser {

	/** One element: its name, its text and its child elements. */
	static class Node {
		final String name;
		/**
		 * Starts empty so parse can append each text chunk with +=, and an element with no text
		 * ends with "" rather than null.
		 */
		String text = "";
		final List<Node> children = new ArrayList<Node>();

		Node(String name) {
			this.name = name;
		}

		/**
		 * Only the first child with that name is returned. A repeated element has to be read
		 * through children, as value does for lists.
		 */
		Node child(String childName) {
			for (Node n : children) {
				if (n.name.equals(childName)) {
					return n;
				}
			}
			return null;
		}

		/**
		 * Null means there is no such child, which differs from an empty element whose text is "".
		 */
		String childText(String childName) {
			Node n = child(childName);
			return n == null ? null : n.text;
		}
	}

	static Node parse(String xml) {
		// Null or blank input returns null before any parser is created.
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml.trim()));
			// Open elements, innermost last. The last one receives new child nodes and text.
			List<Node> stack = new ArrayList<Node>();
			Node root = null;
			// The loop starts from getEventType, so START_DOCUMENT is seen once and ignored before
			// next() moves on.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					Node node = new Node(parser.getName());
					if (stack.isEmpty()) {
						root = node;
					} else {
						stack.get(stack.size() - 1).children.add(node);
					}
					stack.add(node);
				} else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
					Node node = stack.get(stack.size() - 1);
					node.text += parser.getText();
				} else if (event == XmlPullParser.END_TAG) {
					Node node = stack.remove(stack.size() - 1);
					// Trimming at the close tag removes the whitespace and indentation that
					// surrounded the children.
					node.text = node.text.trim();
				}
			}
			return root;
		} catch (Exception e) {
			return null;
		}
	}

	/** Fills the fields of a new T that are named by the node's children. */
	static <T> T fill(Node node, Class<T> type) throws Exception {
		// This needs a public no-argument constructor. Otherwise the exception reaches readList or
		// readObject, which answer null.
		T target = type.newInstance();
		for (Node child : node.children) {
			Field field = field(type, child.name);
			// A public field takes precedence over a setter with the same name.
			if (field != null) {
				Object value = value(child, field.getType(), field.getGenericType());
				// A value of null leaves the field at its default: <count>abc</count> for an int
				// field keeps 0.
				if (value != null) {
					field.setAccessible(true);
					field.set(target, value);
				}
			} else {
				Method setter = setter(type, child.name);
				if (setter != null) {
					Object value = value(child, setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0]);
					if (value != null) {
						setter.invoke(target, value);
					}
				}
			}
		}
		return target;
	}

	private static Field field(Class<?> type, String name) {
		// getFields returns only public fields, inherited ones included, so private fields are
		// never set this way.
		for (Field f : type.getFields()) {
			if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				return f;
			}
		}
		return null;
	}

	private static Method setter(Class<?> type, String name) {
		// "pageIndex" becomes "setPageIndex". The first one-argument method getMethods lists under
		// that name is used.
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method m : type.getMethods()) {
			if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) {
				return m;
			}
		}
		return null;
	}

	/** The node's value as the given type; null when it can't be read as one. */
	private static Object value(Node node, Class<?> type, Type generic) throws Exception {
		try {
			if (type == String.class) {
				return node.text;
			} else if (type == int.class || type == Integer.class) {
				// Text that is not a whole number, such as "" or "3.5", throws
				// NumberFormatException here and gives null.
				return Integer.valueOf(node.text);
			} else if (type == long.class || type == Long.class) {
				return Long.valueOf(node.text);
			} else if (type == float.class || type == Float.class) {
				return Float.valueOf(node.text);
			} else if (type == boolean.class || type == Boolean.class) {
				// Only "1" or "true" in any case gives true. Any other text gives false, never
				// null.
				return "1".equals(node.text) || "true".equalsIgnoreCase(node.text);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		// A raw List without a type argument does not enter this branch. It reaches the interface
		// check below and gives null.
		if (List.class.isAssignableFrom(type) && generic instanceof ParameterizedType) {
			Type itemType = ((ParameterizedType) generic).getActualTypeArguments()[0];
			// Inner non-static item classes are refused, because newInstance in fill cannot create
			// them without an outer instance.
			if (!(itemType instanceof Class) || ((Class<?>) itemType).getEnclosingClass() != null
					&& !Modifier.isStatic(((Class<?>) itemType).getModifiers())) {
				return null;
			}
			List<Object> list = new ArrayList<Object>();
			for (Node item : node.children) {
				// A String item takes a child's text, and any other item is filled from that
				// child's own children. The item element names themselves are ignored.
				list.add(itemType == String.class ? item.text : fill(item, (Class<?>) itemType));
			}
			return list;
		}
		// Any other class is filled recursively. Primitives not handled above, such as double, and
		// interfaces give null.
		if (!type.isPrimitive() && !type.isInterface() && (type.getEnclosingClass() == null || Modifier.isStatic(type.getModifiers()))) {
			return fill(node, type);
		}
		return null;
	}

	/** The items of a &lt;list&gt;, each with the list's pageIndex and pageCount when it has those fields. */
	static <T> List<T> readList(String xml, Class<T> type) {
		Node root = parse(xml);
		if (root == null) {
			return null;
		}
		try {
			List<T> items = new ArrayList<T>();
			for (Node child : root.children) {
				// Only <item> children become entries. pageIndex, pageCount and any other siblings
				// are not added to the list.
				if (child.name.equals("item")) {
					T item = fill(child, type);
					for (String page : new String[] {"pageIndex", "pageCount"}) {
						Field field = field(type, page);
						// The root's page values are copied onto every item, and only into public
						// String fields. With pageIndex 2 and three items, each item gets "2".
						if (field != null && field.getType() == String.class && root.childText(page) != null) {
							field.set(item, root.childText(page));
						}
					}
					items.add(item);
				}
			}
			return items;
		} catch (Exception e) {
			return null;
		}
	}

	static <T> T readObject(String xml, Class<T> type) {
		Node root = parse(xml);
		if (root == null) {
			return null;
		}
		try {
			return fill(root, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static List<TopicListItem> readXmlForTopicList(String xml) {
		return readList(xml, TopicListItem.class);
	}

	/** Like readXmlForTopicList, with the searched word marked in each title. */
	public static List<TopicListItem> readXmlForTopicListHighLight(String xml, String word) {
		List<TopicListItem> items = readList(xml, TopicListItem.class);
		if (items != null && word != null && word.length() > 0) {
			for (TopicListItem item : items) {
				if (item.title != null) {
					// replace is literal and case-sensitive and wraps every occurrence: for the
					// word "cat", "cat and cat" gets two font tags. The word is not escaped, so
					// the title then carries HTML.
					item.title = item.title.replace(word, "<font color=\"#ff6600\">" + word + "</font>");
				}
			}
		}
		return items;
	}

	/** Ad pages (guanggao, quanping), read as topic items: id, title, url and their pictures. */
	public static List<TopicListItem> readXmlForExtendTopicList(String xml) {
		// This reads exactly as readXmlForTopicList does. No separate mapping exists for these
		// pages.
		return readList(xml, TopicListItem.class);
	}

	public static TopicContent readXmlForTopicContent(String xml) {
		return readObject(xml, TopicContent.class);
	}

	public static List<TopicReply> readXmlForReply(String xml) {
		return readList(xml, TopicReply.class);
	}

	public static ResponeInfo readXmlForResponeInfo(String xml) {
		return readObject(xml, ResponeInfo.class);
	}

	public static UserInfo readXmlForUserInfo(String xml) {
		return readObject(xml, UserInfo.class);
	}

	public static Config readXmlForConfig(String xml) {
		return readObject(xml, Config.class);
	}

	/** The versions a config answer names (its elements that hold a ver). */
	public static ArrayList<Version> readXmlForVersion(String xml) {
		Node root = parse(xml);
		if (root == null) {
			return null;
		}
		ArrayList<Version> versions = new ArrayList<Version>();
		try {
			for (Node child : root.children) {
				// Only children holding a <ver> element are read. Any failure while filling one
				// makes the result null.
				if (child.child("ver") != null) {
					versions.add(fill(child, Version.class));
				}
			}
		} catch (Exception e) {
			return null;
		}
		return versions;
	}

	/** A channel's boards, each marked with the channel and the board data version asked for. */
	public static ArrayList<SubBoardItem> readXmlForSubBoardList(String xml, int channel, String version) {
		List<SubBoardItem> items = readList(xml, SubBoardItem.class);
		if (items == null) {
			return null;
		}
		for (SubBoardItem item : items) {
			// Both values are overwritten on every item, even when the answer carried its own:
			// channel 3 is stored as "3".
			item.channel = String.valueOf(channel);
			item.version = version;
		}
		return new ArrayList<SubBoardItem>(items);
	}

	public static List<ADInfo> readXmlForADList(String xml) {
		return readList(xml, ADInfo.class);
	}
}
