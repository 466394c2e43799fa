/*
 * toPinyin walks the text one char at a time and asks pinyin4j for that char's readings, using the
 * format set in the constructor. It appends the first reading, or the char itself lower-cased when
 * no reading comes back.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a name into its lower-case sort key: each Chinese character becomes its pinyin (first
 * reading, no tones), every other character is kept as it is.
 */
public class CharacterParserUtil {
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParserUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V makes pinyin4j write the vowel ü as the letter v, so sort keys stay in plain
        // ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // The result is null for chars that have no pinyin, such as Latin letters or
                // digits, so those take the else branch. A char with several readings contributes
                // only readings[0]. The caught exception leaves readings null, and the char is
                // then kept lower-cased.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
