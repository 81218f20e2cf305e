/*
 * Returns the name of a diagnostic file, its only field, written with writeUTF and read back with
 * readUTF after the base constructor has taken the stream.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SendDiagnosticFileResponse extends OnlineMessage {

    private final String fileName;

    public SendDiagnosticFileResponse(String fileName) {
        this.fileName = fileName;
    }

    public SendDiagnosticFileResponse(ReadableMessageData in) throws IOException {
        super(in);
        fileName = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(fileName);
    }

    public String getFileName() {
        return fileName;
    }
}
