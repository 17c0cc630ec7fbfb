/*
 * Two final fields set once; MapUtils.mapOf uses name as the key and value as the value.
 */
package lang;

/** An immutable pair: a name and the value that goes with it. */
public final class NameValuePair {
    public final Object name;
    public final Object value;

    public NameValuePair(Object name, Object value) {
        this.name = name;
        this.value = value;
    }
}
