package app.accessibility;

/** Owns the accessibility state that an AccessibilityBridge keeps. */
public interface StateOwner {
}
