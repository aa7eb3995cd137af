package com.allevia.common.util.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The server side of the password encoding of the web client's pages (its script "encrypt" /
 * "decrypt"): the URL-encoded text is shifted over an alphabet of 36 character pairs by the
 * characters of a key (the id of the password field, "pwd" by default), the Vigenere way.
 */
public class TextEncrypter {
	private static final String[] ALPHABET = { "0@", "1#", "2$", "3%", "4^", "5&", "6*", "7 ", "8-", "9+", "Aa", "Bb",
			"Cc", "Dd", "Ee", "Ff", "Gg", "Hh", "Ii", "Jj", "Kk", "Ll", "Mm", "Nn", "Oo", "Pp", "Qq", "Rr", "Ss", "Tt",
			"Uu", "Vv", "Ww", "Xx", "Yy", "Zz" };

	private final String key;

	public TextEncrypter() {
		this("pwd");
	}

	public TextEncrypter(String key) {
		// shift needs at least one key character, so null or empty keys become "pwd".
		this.key = key != null && key.length() > 0 ? key : "pwd";
	}

	public String encrypt(String text) {
		if (text == null || text.length() == 0)
			return text;
		try {
			return shift(URLEncoder.encode(text, "UTF-8"), false);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public String decrypt(String text) {
		if (text == null || text.length() == 0)
			return text;
		try {
			return URLDecoder.decode(shift(text, true), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/** Index of the pair holding the character, or -1. */
	private static int indexOf(char c) {
		for (int i = 0; i < ALPHABET.length; i++)
			if (ALPHABET[i].charAt(0) == c || ALPHABET[i].charAt(1) == c)
				return i;
		return -1;
	}

	private String shift(String input, boolean back) {
		StringBuffer out = new StringBuffer(input.length());
		int ref = 0;
		for (int p = 0; p < input.length(); p++) {
			char c = input.charAt(p);
			int orig = indexOf(c);
			// Characters outside every pair, such as '.' and '_' from URL-encoding, are copied
			// unchanged.
			if (orig < 0) {
				out.append(c);
			} else {
				int k = indexOf(key.charAt(ref));
				// Going back adds 36 - k, which wraps to the original index. With key 'p' (pair
				// 25), 'A' (10) becomes 35 'Z', and back gives 35 + 11 = 46, less 36 is 10. A key
				// character outside the pairs, or from pair 0, changes nothing.
				int shift = k < 0 ? 0 : back ? 36 - k : k;
				// Keeps the character's side of its pair, so a capital letter stays a capital.
				int side = ALPHABET[orig].charAt(0) == c ? 0 : 1;
				int n = orig + shift;
				if (n > 35)
					n -= 36;
				out.append(ALPHABET[n].charAt(side));
			}
			// The key advances on every character, copied ones too, so both directions must see
			// the text at the same positions.
			ref = ref == key.length() - 1 ? 0 : ref + 1;
		}
		return out.toString();
	}
}
