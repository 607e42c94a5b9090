/*
 * Finds the query anywhere in the name by trying each start offset in turn, comparing one
 * character at a time through matchChar.
 */
package com.sellanix.android.search;

/**
 * Station name search where a bare initial consonant of the query (ㄱ … ㅎ) stands for any
 * syllable that begins with it: "ㅂㅇ" and "ㅂ월" both find 반월당.
 */
public class HangulSearcher {
	// initial consonants in the order of the Hangul syllable block
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final char FIRST_SYLLABLE = 0xAC00;
	private static final char LAST_SYLLABLE = 0xD7A3;
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;

	public static boolean matchString(String name, String query) {
		// An empty query matches at offset 0, and a query longer than the name matches nothing.
		for (int start = 0; start + query.length() <= name.length(); start++) {
			int i = 0;
			while (i < query.length() && matchChar(name.charAt(start + i), query.charAt(i))) {
				i++;
			}
			if (i == query.length()) {
				return true;
			}
		}
		return false;
	}

	private static boolean matchChar(char c, char q) {
		if (c == q) {
			return true;
		}
		if (c < FIRST_SYLLABLE || c > LAST_SYLLABLE) {
			return false;
		}
		// Unicode orders syllables by initial, with 21 medials × 28 finals = 588 per initial. For
		// 반 (0xBC18), 0xBC18 - 0xAC00 = 4120, and 4120 / 588 = 7, which is ㅂ.
		return INITIALS.charAt((c - FIRST_SYLLABLE) / SYLLABLES_PER_INITIAL) == q;
	}
}
