package scanner;

/** The camera could not be opened. */
public class CameraException extends Exception {
}
