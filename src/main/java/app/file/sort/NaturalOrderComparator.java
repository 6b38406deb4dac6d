/*
 * Compares strings in natural order, so numbers inside them sort by value and "img2" comes before
 * "img10". nextChunk splits each string into runs of ASCII digits or of other characters, and
 * compare walks both strings run by run. The first pair of runs that differs decides the result.
 */
package app.file.sort;

public final class NaturalOrderComparator {

    public final int compare(String string1, String string2) {
        int s1Length = string1.length();
        int s2Length = string2.length();
        int thisMarker = 0;
        int thatMarker = 0;

        while (thisMarker < s1Length && thatMarker < s2Length) {
            // Each string keeps its own marker, because matching runs in the two strings can have
            // different lengths.
            String thisChunk = nextChunk(string1, s1Length, thisMarker);
            thisMarker += thisChunk.length();

            String thatChunk = nextChunk(string2, s2Length, thatMarker);
            thatMarker += thatChunk.length();

            // If both chunks contain numeric characters, sort them numerically
            int result;
            // Numeric comparison is used only when both runs are digits; a digit run against a
            // text run goes to compareTo, where '0'-'9' sort before letters.
            if (isDigit(thisChunk.charAt(0)) && isDigit(thatChunk.charAt(0))) {
                int thisChunkLength = thisChunk.length();
                // A longer digit run counts as the larger number: "10" against "9" gives 2 - 1 =
                // 1, so the strings are not parsed and long numbers cannot overflow.
                result = thisChunkLength - thatChunk.length();
                if (result == 0) {//长度相等就比较值大小
                    for (int i = 0; i < thisChunkLength; i++) {
                        // Runs of equal length compare digit by digit from the left, for example
                        // "25" against "27" returns '5' - '7' = -2.
                        result = thisChunk.charAt(i) - thatChunk.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                result = thisChunk.compareTo(thatChunk);
            }
            if (result != 0)
                return result;
        }
        // This is reached only when all compared runs matched, so the shorter string sorts first:
        // "a1" against "a1b" gives 2 - 3 = -1, and equal strings give 0.
        return s1Length - s2Length;
    }

    public final String nextChunk(String string, int length, int marker) {
        StringBuilder builder = new StringBuilder();
        // marker must point inside the string; the run always holds at least this character, so
        // each pass of the compare loop moves forward.
        char currentChar = string.charAt(marker);
        builder.append(currentChar);
        int currentIndex = marker + 1;

        if (isDigit(currentChar)) {//判断第一个字符是不是数字
            while (currentIndex < length) {
                currentChar = string.charAt(currentIndex);
                if (!isDigit(currentChar)) {//不是数字
                    break;
                }
                currentIndex++;
                builder.append(currentChar);//范围内的数字全部加起来
            }
        } else {
            while (currentIndex < length) {
                currentChar = string.charAt(currentIndex);
                if (isDigit(currentChar)) {//不是其他字符
                    break;
                }
                currentIndex++;
                builder.append(currentChar);//范围内的其他字符全部加起来
            }
        }
        return builder.toString();
    }

    public final boolean isDigit(char ch) {
        // Only ASCII '0' to '9' count as digits; other Unicode digits are treated as text.
        return ch >= 48 && ch <= 57;//包括48, 57
    }
}
