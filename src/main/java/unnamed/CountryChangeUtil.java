package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Section letters and search for the country picker.
 */
public class CountryChangeUtil {

    public CountryChangeUtil() {
    }

    /**
     * The section letter of a sort key: its first letter in upper case, "#" when that is not A-Z,
     * null for an empty key.
     */
    public String translate(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        // Locale.ENGLISH keeps upper-casing independent of the device locale, so "i" still becomes
        // "I" under Turkish.
        String letter = key.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * The entries whose name, sort key or dialling code contains the text (case ignored), in the
     * order of the given list.
     */
    public ArrayList<NamedDevice> filter(String text, List<NamedDevice> list) {
        // text must not be null. Plus signs are dropped from both query and code, so "+86" and
        // "86" match the same entries.
        String query = text.trim().toLowerCase(Locale.ENGLISH);
        String digits = query.replace("+", "");
        ArrayList<NamedDevice> result = new ArrayList<>();
        for (NamedDevice country : list) {
            // The name is lower-cased but the sort key is not, so a sort key matches only when it
            // is stored in lower case.
            if (country.name.toLowerCase(Locale.ENGLISH).contains(query)
                    || (country.sortKey != null && country.sortKey.contains(query))
                    || (!digits.isEmpty() && country.number.replace("+", "").contains(digits))) {
                result.add(country);
            }
        }
        return result;
    }
}
