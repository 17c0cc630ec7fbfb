/*
 * Keeps the default DetectorConfig and, as instance, the result of its dynamicMethod(4, null);
 * both are set once in the constructor.
 */
package builders;

import app.proto.DetectorConfig;

/** Builds a DetectorConfig on a mutable copy of the default one. */
public final class DetectorConfigBuilder {
    public final DetectorConfig defaultInstance;
    public final DetectorConfig instance;

    public DetectorConfigBuilder(DetectorConfig defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (DetectorConfig) defaultInstance.dynamicMethod(4, null);
    }
}
