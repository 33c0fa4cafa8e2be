/*
 * Mirrors each char typed into the field in charDataList and tags chars that belong together with
 * a shared group key, so getInputString can rebuild the text and convert groups that start with an
 * unsupported char. The InputFilter keeps the mirror in step with each edit by removing the
 * replaced range and inserting the new chars at the same index. The TextWatcher and onTextCleared
 * empty it when the field is emptied. groupByPosition, toHexCodePoints and toCodePoints serve only
 * getInputString.
 */
package com.lannonex.activity.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmojiEditText extends AppCompatEditText{

	/**
	 * Holds one entry per char of the field, in the same order; iteration over a
	 * CopyOnWriteArrayList works on a snapshot, so an edit during getInputString does not throw.
	 */
	private CopyOnWriteArrayList<TextData> charDataList = new CopyOnWriteArrayList<>();

	/**
	 * Only increases, so each new chunk gets tags that no earlier chunk used.
	 */
	private int groupKeyCounter = 0;
	
	public EmojiEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initInputListeners(attributeSet);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initInputListeners(attrs);
	}

	private void initInputListeners(AttributeSet attr) {

		charDataList.clear();
		InputFilter[] inputFilters =new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				try {
					if(end > 0) {
						// drop the characters being replaced
						for (int i = dstart; i < dend; i++) {
							// Removing at dstart repeatedly shifts later entries down, so dend -
							// dstart removals clear the whole replaced range.
							charDataList.remove(dstart);
						}
						// All chars of a chunk starting with an unsupported char share one tag, so
						// a surrogate pair stays one group. Every other char gets its own
						// tag, except a low surrogate, which joins its high surrogate.
						int charOffset = ++groupKeyCounter;
						int groupKey = charOffset;
						byte[] cBytes = source.toString().getBytes();
						String c = cBytes.length > 0 ? source.toString() : " ";
						boolean u = cBytes.length > 0 && isUnsupportedChar(source.toString().charAt(0));
						char[] cc = c.toCharArray();
						// For example, inserting 'a' followed by a surrogate pair with the counter
						// at 10 gives charOffset 11; 'a' gets 12, the high surrogate 13, and the
						// low surrogate keeps 13, while tag 11 stays unused.
						for (int i = 0, l = cc.length; i < l; i++) {
							TextData textData = new TextData();
							if (u) {
								groupKey = charOffset;
							} else if (!(i > 0 && Character.isLowSurrogate(cc[i]) && Character.isHighSurrogate(cc[i - 1]))) {
								groupKey = ++groupKeyCounter;
							}
							textData.setDstart(groupKey);
							textData.setCharacter(cc[i]);
							charDataList.add(dstart + i, textData);
						}
					} else {
						for (int i = dstart; i < dend; i++) {
							charDataList.remove(dstart);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning source accepts the edit unchanged, because the filter only observes.
				return source;
			}
		}};


		this.setFilters(inputFilters);

		this.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					charDataList.clear();
				}

			}
		});

	}

	/**
	 * Called when the field has been emptied: the mirrored chars start over.
	 */
	public void onTextCleared() {
		charDataList.clear();
	}

	public String getInputString()
	{

		String result = "";
		try
		{
			StringBuilder sb = new StringBuilder();
			if(charDataList != null)
			{
				LinkedHashMap<Integer, List<TextData>> groupMap = groupByPosition(charDataList);
				for(Integer key : groupMap.keySet())
				{
					List<TextData> charGroups = groupMap.get(key);
					StringBuilder cc = new StringBuilder();
					for(TextData charData : charGroups)
					{
						cc.append(charData.getCharacter());
					}
					String c =cc.toString();
					byte[] cBytes = c.getBytes();
					// Only the first char decides the conversion, and a surrogate-pair group
					// qualifies because isUnsupportedChar flags surrogates.
					boolean u = isUnsupportedChar(c.charAt(0));

					if(u){
						// toHexCodePoints ends each code point with a comma, so the last char is
						// cut before conversion; "1f600," passes "1f600", and a failed lookup
						// gives "[?]".
						String hexCode = toHexCodePoints(cBytes);
						if(hexCode != null && hexCode.length() > 0) {
							c = com.lannonex.activity.common.emoji.EmojiConverter.fromHexCodes(hexCode.substring(0, hexCode.length() -1));
							if(c == null) {
								c = "[?]";
							}
						} else {
							c = "[?]";
						}
					}
					sb.append(c);
				}
			}
			result = sb.toString();
		}
		catch(Exception e){
			result = getText().toString();

		}

		return  result;
	}

	private  LinkedHashMap<Integer, List<TextData>> groupByPosition(List<TextData> data) {

		LinkedHashMap<Integer, List<TextData>> map = new LinkedHashMap<>();
		try {
			for (TextData item : data) {
				// Equal tags join one list even when they are not adjacent, and the map keeps
				// first-seen order.
				if (map.containsKey(item.getDstart())) {
					map.get(item.getDstart()).add(item);
				} else {
					List<TextData> arrayList = new ArrayList<>();
					arrayList.add(item);
					map.put(item.getDstart(), arrayList);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	private boolean isUnsupportedChar(char data ) {
		// A char is 16 bits, so the 0x10000 range never matches. The flagged chars are control
		// chars other than NUL, tab, LF and CR, the surrogates 0xD800-0xDFFF, and 0xFFFE and
		// 0xFFFF.
		return ! ((data ==0x0) ||(data ==0x9) ||(data ==0xA) ||(data ==0xD) ||((data >=0x20) && (data <=0xD7FF)) ||((data >=0xE000) && (data <=0xFFFD)) ||((data >=0x10000) && (data <=0x10FFFF)));
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String toHexCodePoints(byte[] bytes) {

		String result = null;
		try {
			int[] codePoints =toCodePoints(new String(bytes,Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for ( int i =0; i < codePoints.length; i++ ) {
				sb.append(Integer.toHexString(codePoints[i]));
				sb.append(",");
			}
			result = sb.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	private int[] toCodePoints(String str) {

		char[] ch =str.toCharArray();
		int len = ch.length;
		int[] cp =new int[Character.codePointCount(ch,0, len)];

		int index =0;
		// A supplementary code point spans two chars, so i skips the second, and a surrogate pair
		// yields one entry.
		for ( int i =0; i < len; i++ ) {
			cp[index] = Character.codePointAt(ch, i);
			i +=Character.charCount(cp[index++]) -1;
		}
		return cp;
	}

	/**
	 * dstart is a grouping tag taken from an increasing counter, not the char's
	 * current index.
	 */
	class TextData {

			private  int dstart;

			private Character character;

			public int getDstart() {
				return dstart;
			}

			public void setDstart(int dstart) {
				this.dstart = dstart;
			}

			public Character getCharacter() {
				return character;
			}

			public void setCharacter(Character character) {
				this.character = character;
			}

			@Override
			public String toString() {
				return "TextData{" +
						"dstart=" + dstart +
						", character=" + character +
						'}';
			}
	}

}
