/*
 * Static helpers for string checks, number and date parsing, and HTML conversion.
 */
package tsou.lib.util;

import android.text.Html;
import android.text.Spanned;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用判断与转换
 */
public class HelpClass {

	/** 字符串是否为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** str 是否与其中之一相等 */
	public static boolean isEqual(String str, String... strs) {
		if (strs == null) {
			return false;
		}
		for (String s : strs) {
			// A null str matches a null element. A null or empty strs array gives false.
			if (str == null ? s == null : str.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** str 与所有都不相等 */
	public static boolean isNotEquals(String str, String... strs) {
		return !isEqual(str, strs);
	}

	public static int toInt(String str) {
		try {
			// Any text that is not a plain int gives 0, including null, empty and out-of-range
			// values.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 首字母大写 */
	public static String firstLetterToUpper(String str) {
		if (isEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/** yyyy-MM-dd HH:mm:ss 转为日期 */
	public static Date getDateByString(String str) {
		try {
			// A new format per call means no SimpleDateFormat instance is shared between threads.
			// A string that does not match logs the error and returns null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Spanned html(String str) {
		return Html.fromHtml(str);
	}
}
