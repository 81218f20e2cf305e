/*
 * Sends, under a sender name, a track id and a rating as two ints, track id first, and the stream
 * constructor reads them in that order. Nothing here limits the range of the rating.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetUserTrackRatingIndicator extends NamedMessage {

    private final int trackId;
    private final int rating;

    public SetUserTrackRatingIndicator(String name, int trackId, int rating) {
        super(name);
        this.trackId = trackId;
        this.rating = rating;
    }

    public SetUserTrackRatingIndicator(ReadableMessageData in) throws IOException {
        super(in);
        trackId = in.readInt();
        rating = in.readInt();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeInt(trackId);
        out.writeInt(rating);
    }

    public int getTrackId() {
        return trackId;
    }

    public int getRating() {
        return rating;
    }
}
