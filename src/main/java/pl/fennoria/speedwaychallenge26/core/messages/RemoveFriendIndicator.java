/*
 * Pairs the sender name held by NamedMessage with the integer id of a friend to remove. That id is
 * the only field this class writes and reads itself.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RemoveFriendIndicator extends NamedMessage {

    private final int friendId;

    public RemoveFriendIndicator(String name, int friendId) {
        super(name);
        this.friendId = friendId;
    }

    protected RemoveFriendIndicator(ReadableMessageData in) throws IOException {
        super(in);
        friendId = in.readInt();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeInt(friendId);
    }

    public int getFriendId() {
        return friendId;
    }
}
