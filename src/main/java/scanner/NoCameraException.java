package scanner;

/** The device has no camera to scan with. */
public class NoCameraException extends Exception {
}
