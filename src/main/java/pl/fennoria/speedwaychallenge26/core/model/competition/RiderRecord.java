/*
 * One rider's entry in a list, written and read as a fixed sequence: id, name, points, team,
 * client type and then two nested records. EntryListMessage builds these with the stream
 * constructor, and writeObject must emit the same order. The client type goes on the wire as an
 * enum ordinal, so the order of ServerClientType constants is part of the format.
 */
package pl.fennoria.speedwaychallenge26.core.model.competition;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;
import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.WritableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.Writable;
import pl.fennoria.speedwaychallenge26.core.model.common.BikeSkinStats;
import pl.fennoria.speedwaychallenge26.core.model.common.RiderSkinStats;

public class RiderRecord implements Writable {

    private final int riderId;
    private final String riderName;
    private final int points;
    private final String teamName;
    private final ServerClientType clientType;
    private final RiderSkinStats profile;
    private final BikeSkinStats equipment;

    public RiderRecord(int riderId, String riderName, int points, String teamName, ServerClientType clientType, RiderSkinStats profile, BikeSkinStats equipment) {
        this.riderId = riderId;
        this.riderName = riderName;
        this.points = points;
        this.teamName = teamName;
        this.clientType = clientType;
        this.profile = profile;
        this.equipment = equipment;
    }

    /**
     * Public rather than protected because it is called from the messages package when reading an
     * entry list. It reads fields in the same order writeObject writes them.
     */
    public RiderRecord(ReadableMessageData input) throws IOException {
        this.riderId = input.readInt();
        this.riderName = input.readUTF();
        this.points = input.readInt();
        this.teamName = input.readUTF();
        // The ordinal written by writeObject is mapped back to a constant. A reordered enum would
        // change which type an old value decodes to.
        this.clientType = ServerClientType.fromIndex(input.readInt());
        this.profile = new RiderSkinStats(input);
        this.equipment = new BikeSkinStats(input);
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        output.writeInt(riderId);
        output.writeUTF(riderName);
        output.writeInt(points);
        output.writeUTF(teamName);
        output.writeInt(clientType.ordinal());
        // The nested records write themselves directly, and the stream constructors of
        // RiderSkinStats and BikeSkinStats read them back. The profile must stay before the
        // equipment on both sides.
        profile.writeObject(output);
        equipment.writeObject(output);
    }

    public int getRiderId() {
        return riderId;
    }

    public String getRiderName() {
        return riderName;
    }

    public int getPoints() {
        return points;
    }

    public String getTeamName() {
        return teamName;
    }

    public ServerClientType getClientType() {
        return clientType;
    }

    public RiderSkinStats getProfile() {
        return profile;
    }

    public BikeSkinStats getEquipment() {
        return equipment;
    }
}
