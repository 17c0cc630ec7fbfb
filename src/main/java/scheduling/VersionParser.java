/*
 * Parses version strings of the form major.minor.patch with an optional dash suffix into a
 * Version, returning null for null, empty or non-matching input.
 */
package scheduling;

import text.TextUtils;

import versioning.Version;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VersionParser {
    public static volatile HandlerExecutor instance;

    public static Version parseVersion(String input) {
        if (input == null || TextUtils.isEmpty(input)) {
            return null;
        }
        // All three numeric parts are required and matches() needs the whole string; e.g.
        // "2.10.3-beta" gives 2, 10, 3 and "beta", while "1.2" returns null.
        Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(input);
        if (!matcher.matches()) {
            return null;
        }
        String group = matcher.group(1);
        if (group == null) {
            return null;
        }
        // A part too large for an int, such as 99999999999, throws NumberFormatException instead
        // of returning null.
        int parseInt = Integer.parseInt(group);
        String group2 = matcher.group(2);
        if (group2 == null) {
            return null;
        }
        int parseInt2 = Integer.parseInt(group2);
        String group3 = matcher.group(3);
        if (group3 == null) {
            return null;
        }
        int parseInt3 = Integer.parseInt(group3);
        String group4 = matcher.group(4);
        if (group4 == null) {
            // A version without a suffix gets an empty suffix instead of null.
            group4 = "";
        }
        return new Version(parseInt, parseInt2, parseInt3, Objects.requireNonNull(group4));
    }
}
