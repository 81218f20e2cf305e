/*
 * Has the same key and text fields as SetErrorTextRequest, written with writeUTF and read back in
 * the same order, key first and text second.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetErrorTextResponse extends OnlineMessage {

    private final String key;
    private final String text;

    public SetErrorTextResponse(String key, String text) {
        this.key = key;
        this.text = text;
    }

    protected SetErrorTextResponse(ReadableMessageData in) throws IOException {
        super(in);
        key = in.readUTF();
        text = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(key);
        out.writeUTF(text);
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
