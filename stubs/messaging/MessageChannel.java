// Stand-in for Flutter's BasicMessageChannel: a named channel on a messenger, with its codec.
package messaging;

import dart.Messenger;

public final class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final Codecs codec;
    public final int kind;

    public MessageChannel(Messenger messenger, String name, Codecs codec, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.kind = kind;
    }
}
