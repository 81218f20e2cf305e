/*
 * Wraps a Bundle: writeObject lets the bundle write its own fields inline, and the reading
 * constructor rebuilds it with new Bundle(is) from the same position.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NestedObjectMessage extends OnlineMessage {
    private final Bundle bundle;

    public NestedObjectMessage(Bundle value) {
        super();
        bundle = value;
    }

    protected NestedObjectMessage(ReadableMessageData is) throws IOException {
        super(is);
        // There is no length prefix, so Bundle's reader must consume exactly what its writer
        // emitted.
        bundle = new Bundle(is);
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException
    {
        os.writeSerializable(bundle);
    }

    public Bundle getBundle()
    {
        return bundle;
    }
}
