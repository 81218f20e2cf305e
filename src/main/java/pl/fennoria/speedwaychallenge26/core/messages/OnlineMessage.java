/*
 * Base class of every message and owner of the wire format. encode writes the type ordinal, the
 * shared text and then the subclass fields through writeObject, optionally followed by a CRC32
 * long. decode reads the ordinal and lets OnlineMessageType build the matching subclass from the
 * stream; that subclass constructor first runs this class's reading constructor for the text.
 * decode then optionally checks the checksum. The type is never stored from the stream: it is
 * derived again from the runtime class.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.others.Crc32Helper;

public abstract class OnlineMessage implements Writable {
    private final OnlineMessageType type;

    private String text;

    protected OnlineMessage() {
        super();
        // The type comes from the concrete class, so every subclass must be known to
        // OnlineMessageType.fromMessageClass.
        type = OnlineMessageType.fromMessageClass(this.getClass());
    }

    protected OnlineMessage(ReadableMessageData is) throws IOException {
        this();
        // Runs before any subclass field is read, matching encode, which writes the text before
        // calling writeObject.
        text = is.readUTF();
    }

    public static OnlineMessage fromBytes(byte[] bytes) throws IOException, ClassNotFoundException
    {
        return decode(bytes, 0, false);
    }

    public static OnlineMessage fromBytesVerified(byte[] bytes, int offset) throws IOException, ClassNotFoundException
    {
        return decode(bytes, offset, true);
    }

    private static OnlineMessage decode(byte[] bytes, int offset, boolean checksum) throws IOException, ClassNotFoundException
    {
        try (ByteArrayInputStream byteArrayInStream = new ByteArrayInputStream(bytes);
             ArrayInputStream is = new ArrayInputStream(byteArrayInStream)) {

            OnlineMessage result = OnlineMessageType.fromOrdinal(is.readInt()).createMessage(is);

            if(checksum) {
                long crc32 = is.readLong();
                long crc32result = Crc32Helper.checksum(bytes, offset - 10);

                // A mismatch throws BadChecksumIOException and the decoded message is dropped;
                // fromBytes passes false and never reaches this check.
                if (crc32 != crc32result) {
                    throw new BadChecksumIOException();
                }
            }

            return result;
        }
    }

    public OnlineMessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value;
    }

    public byte[] toBytes() throws IOException
    {
        return encode(false);
    }

    public byte[] toVerifiedBytes() throws IOException
    {
        return encode(true);
    }

    private byte[] encode(boolean checksum) throws IOException
    {
        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        ArrayOutputStream os = new ArrayOutputStream(byteArrayOut);

        os.writeInt(type.ordinal());
        os.writeUTF(text);
        writeObject(os);

        if(checksum) {
            // Flushing first makes the ByteArrayOutputStream hold every buffered byte, stream
            // header included; without it the CRC would cover only part of the message.
            os.flush();

            byte[] written = byteArrayOut.toByteArray();
            os.writeLong(Crc32Helper.checksum(written, written.length));
        }

        // Closing flushes the last buffered bytes, including the CRC, so it must come before
        // toByteArray.
        os.close();

        byte[] result = byteArrayOut.toByteArray();
        byteArrayOut.close();

        return result;
    }
}
