package a6;

public final class g_2 {
    private g_2() {
    }

    /** Whether the text is empty or only white space. */
    public static boolean e(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
