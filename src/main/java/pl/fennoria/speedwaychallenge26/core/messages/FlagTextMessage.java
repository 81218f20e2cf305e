/*
 * Carries a boolean and a string of its own after the base fields. This string is separate from
 * the base text, so a message holds two strings, read through getText and getFlagText.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FlagTextMessage extends OnlineMessage {
    private final boolean  flag;
    private final String text;
    public FlagTextMessage(boolean flagValue, String textValue) {
        super();

        flag = flagValue;
        text = textValue;
    }

    public FlagTextMessage(ReadableMessageData is) throws IOException {
        super(is);
        flag = is.readBoolean();
        // Boolean first, then the string, the same order writeObject uses.
        text = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException
    {
        os.writeBoolean(flag);
        os.writeUTF(text);
    }

    public boolean isFlag() {
        return flag;
    }

    public String getFlagText() {
        return text;
    }
}
