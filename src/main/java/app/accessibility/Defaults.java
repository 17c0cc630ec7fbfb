/*
 * Holds one constant, INITIAL, for use before any accessibility state is reported.
 */
package app.accessibility;

/** The accessibility state before anything is known. */
public enum Defaults {
    INITIAL
}
