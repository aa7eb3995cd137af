package com.allevia.compatibility.scripteditor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextUtilities
{
    /**
     * Returns the document offset of the bracket matching the one at i, or -1 if there is none. i
     * must be a valid offset. Nesting is counted, and quotes and comments are not treated
     * specially.
     */
    public static int findMatchingBracket(Document doc, int i)
            throws BadLocationException
    {
        // An empty document returns -1 before any character is read.
        if (doc.getLength() == 0) {
            return -1;
        }
        char c = doc.getText(i, 1).charAt(0);
        char cprime;  // c` - corresponding character
        // Closing brackets search backwards and opening brackets search forwards.
        boolean direction;  // true = back, false = forward

        // Set cprime to the character that will match c, if any
        switch (c) {
            case '(':
                cprime = ')';
                direction = false;
                break;
            case ')':
                cprime = '(';
                direction = true;
                break;
            case '[':
                cprime = ']';
                direction = false;
                break;
            case ']':
                cprime = '[';
                direction = true;
                break;
            case '{':
                cprime = '}';
                direction = false;
                break;
            case '}':
                cprime = '{';
                direction = true;
                break;
            default:
                return -1;
        }
        // Scan in the appropiate direction for the matching character

        // backwards
        if (direction) {
            // The bracket at i counts as 1. The same bracket adds one, the opposite bracket
            // subtracts one, and zero marks the match. Example: in "(a(b))" from offset 5 the
            // counts go 1, 2, 1, 0, ending at offset 0.
            int count = 1;
            String lineText = doc.getText(0, i);
            for (int j = i - 1; j >= 0; j--) {
                char cj = lineText.charAt(j);
                if (cj == c) {
                    count++;
                } else if (cj == cprime) {
                    if (--count == 0) {
                        return j;
                    }
                }
            }
        }

        // forwards
        else {
            int count = 1;
            // The forward text starts after i, so i + j converts back to a document offset.
            i++;
            int length = doc.getLength() - i;
            String lineText = doc.getText(i, length);
            for (int j = 0; j < length; j++) {
                char cj = lineText.charAt(j);
                if (cj == c) {
                    count++;
                } else if (cj == cprime) {
                    if (--count == 0) {
                        return i + j;
                    }
                }
            }
        }

        // Unbalanced brackets return -1.
        return -1;
    }

    /**
     * Finds the beginning of a word. Words are defined as sets of
     * characters where either all are word characters (letters, digits
     * or characters in noWordSep) or all are not.
     * @param text Text containing the word
     * @param index Index to start from
     * @param noWordSep Characters which are part of the word that aren't
     * alphanumeric
     */
    public static int findWordStart(String text, int index, String noWordSep)
    {
        // index must be at least 1. The character before index decides whether a word or non-word
        // run is being scanned.
        char ch = text.charAt(index - 1);
        if (noWordSep == null) {
            noWordSep = "";
        }
        boolean selectNoLetter = (!Character.isLetterOrDigit(ch)
                && noWordSep.indexOf(ch) == -1);

        int wordStart = 0;
        // This scans back to the first character of the other class. It returns 0 if the whole
        // prefix is one class. Example: "foo.bar" at index 7 gives 4, or 0 when noWordSep contains
        // ".".
        for (int i = index - 1; i >= 0; i--) {
            ch = text.charAt(i);
            if (selectNoLetter ^ (!Character.isLetterOrDigit(ch) &&
                    noWordSep.indexOf(ch) == -1)) {
                wordStart = i + 1;
                break;
            }
        }

        return wordStart;

    }

    /**
     * Returns the end of a word.
     * @param text Text containing the word
     * @param index Index to start from
     * @param noWordSep Characters which are part of the word that aren't
     * alphanumeric
     */
    public static int findWordEnd(String text, int index, String noWordSep)
    {
        // index must be less than the text length. The character at index picks the class.
        char ch = text.charAt(index);

        if (noWordSep == null) {
            noWordSep = "";
        }
        boolean selectNoLetter = (!Character.isLetterOrDigit(ch)
                && noWordSep.indexOf(ch) == -1);

        int wordEnd = text.length();
        // Returns the index of the first character of the other class, or the text length if there
        // is none.
        for (int i = index; i < text.length(); i++) {
            ch = text.charAt(i);
            if (selectNoLetter ^ (!Character.isLetterOrDigit(ch) &&
                    noWordSep.indexOf(ch) == -1)) {
                wordEnd = i;
                break;
            }
        }

        return wordEnd;

    }
}
