/*
 * Carries a key and a text string, written key first and text second with writeUTF and read in
 * that order by the stream constructor. Its fields and their order match SetErrorTextResponse
 * exactly.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetErrorTextRequest extends OnlineMessage {

    private final String key;
    private final String text;

    public SetErrorTextRequest(String key, String text) {
        this.key = key;
        this.text = text;
    }

    protected SetErrorTextRequest(ReadableMessageData in) throws IOException {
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
