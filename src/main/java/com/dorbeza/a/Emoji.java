/*
 * Wraps one character or code point as its UTF-16 string. Instances come only from the two static
 * factories. Equality and hashing both use that string, so equal text means equal emojis.
 */
package com.dorbeza.a;

import java.io.Serializable;

public class Emoji implements Serializable {
	private String text;

	private Emoji() {

	}

	public static Emoji fromCodePoint( int ucs4 ) {
		Emoji emoji = new Emoji();
		emoji.text = codePointToString( ucs4 );
		return emoji;
	}

	public static Emoji fromChar( char ch ) {
		Emoji emoji = new Emoji();
		emoji.text = Character.toString( ch );
		return emoji;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals( Object o ) {
		if ( o instanceof Emoji ) {
			Emoji emoji = (Emoji) o;
			return this.text.equals( emoji.text );
		}

		return false;
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	public static final String codePointToString( int ucs4 ) {
		String str;
		// Values below 0x10000 fit in one char. Larger ones, such as 0x1f604, become a two-char
		// surrogate pair.
		if ( Character.charCount( ucs4 ) == 1 ) {
			str = String.valueOf( (char) ucs4 );
		} else {
			str = new String( Character.toChars( ucs4 ) );
		}

		return str;
	}
}
