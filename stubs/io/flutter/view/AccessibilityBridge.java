// Stand-in for Flutter's AccessibilityBridge: only its semantics actions.
package io.flutter.view;

public final class AccessibilityBridge {
    private AccessibilityBridge() {
    }

    /**
     * Only five of Flutter's Action values appear here.
     */
    public enum Action {
        TAP(1),
        LONG_PRESS(2),
        SCROLL_UP(16),
        SCROLL_DOWN(32),
        SET_TEXT(1 << 21);

        public final int value;

        Action(int value) {
            this.value = value;
        }
    }
}
