// Stand-in for the Flutter loader's settings: this engine stand-in has none to set.
package messaging;

public final class Settings {
}
