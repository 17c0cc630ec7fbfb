// Stand-in for Flutter's message codecs: messages are Java objects here, handed through as they are.
package messaging;

public final class Codecs {
    public static final Codecs DEFAULT = new Codecs();

    public Object decode(Object message) {
        return message;
    }
}
