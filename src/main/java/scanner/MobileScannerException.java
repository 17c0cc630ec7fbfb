package scanner;

/** The scanner was started while it was already running. */
public class MobileScannerException extends Exception {
}
