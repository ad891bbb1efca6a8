package gooogle.tian.yidiantong.util;

/**
 * 字符串工具
 */
public class MyStringUtils {
	/**
	 * 把 \\uXXXX 转义换成对应的字符，其他文字不变：a backslash, u and four hex digits become that
	 * one character; a backslash not followed so is kept as it is.
	 */
	public static String unicodeToUtf8(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2)) {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	// 从 start 起的四个字符是否都是十六进制数字
	private static boolean isHex(String s, int start) {
		for (int j = start; j < start + 4; j++) {
			if (Character.digit(s.charAt(j), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
