/*
 * Immutable holder of three version numbers and a suffix, all set only by the constructor.
 */
package versioning;

/** A parsed major.minor.patch version with its optional suffix. */
public final class Version {
    public final int major;
    public final int minor;
    public final int patch;
    public final String suffix;

    public Version(int major, int minor, int patch, String suffix) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.suffix = suffix;
    }
}
