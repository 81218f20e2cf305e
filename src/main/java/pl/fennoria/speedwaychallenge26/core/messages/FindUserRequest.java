/*
 * Named request carrying one search string, sent with writeUTF and read back with readUTF.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FindUserRequest extends NamedMessage {

    // Values
    private final String searchName;

    // Constructors

    public FindUserRequest(String name, String searchName) {
        super(name);

        // Assignments
        this.searchName = searchName;
    }

    @SuppressWarnings("unused")
    protected FindUserRequest(ReadableMessageData data) throws IOException {
        super(data);
        searchName = data.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        // Only the search name is written here; writeUTF fails with UTFDataFormatException for a
        // name over 65535 bytes of modified UTF-8.
        data.writeUTF(searchName);
    }

    // Getters and setters
    public String getSearchName() {
        return searchName;
    }

}
