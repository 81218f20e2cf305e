/*
 * Named message with a numeric id, a title and a body, written as long, UTF, UTF and read back in
 * that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class IdTitleBodyMessage extends NamedMessage {
    private final Long      id;
    private final String    title;
    private final String    body;

    public IdTitleBodyMessage(String text, Long number, String titleValue, String bodyValue) {
        super(text);
        id = number;
        title = titleValue;
        body = bodyValue;
    }

    protected IdTitleBodyMessage(ReadableMessageData is) throws IOException {
        super(is);
        // The id is boxed but travels as a primitive long: writing unboxes it, so it must be
        // non-null, and reading always yields a non-null Long.
        id = is.readLong();
        title = is.readUTF();
        body = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeLong(id);
        os.writeUTF(title);
        os.writeUTF(body);
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
