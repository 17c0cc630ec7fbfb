// Stand-in for Flutter's semantics actions.
package io.flutter.view;

public enum h_2 {
    TAP(1),
    LONG_PRESS(2),
    SCROLL_UP(16),
    SCROLL_DOWN(32),
    SET_TEXT(1 << 21);

    public final int value;

    h_2(int value) {
        this.value = value;
    }
}
