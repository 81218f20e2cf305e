/*
 * Describes a whole match to start: competition id and track, competition type, team mode,
 * per-rider arrays, weather and race options, a raw track blob and optional physics. writeObject
 * and the stream constructor walk the same twenty fields in the same order, so any change must be
 * made on both sides at once or every later field is misread. Physics is the only optional part
 * and sits behind a presence flag; everything else is always written.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysics;

public class ServerStartMatchRequest extends OnlineMessage {

    private final String competitionId;
    private final String track;
    private final int competitionType;
    private final boolean teamRace;
    /**
     * Rider data travels as seven separate arrays, from riderIds through ridingStyles, each written
     * and read on its own in the order declared here.
     */
    private final int[] riderIds;
    private final String[] deviceIds;
    private final String[] riderNames;
    private final int[] riderNumbers;
    private final String[] countries;
    private final String[] pictures;
    private final int[] ridingStyles;
    private final int clouds;
    private final int hour;
    private final float wetness;
    private final boolean autoStart;
    private final boolean showHints;
    private final boolean slowMotion;
    /**
     * Moved with the raw-bytes helpers rather than writeByteArray, so both ends must use the same
     * pair.
     */
    private final byte[] trackData;
    private final boolean advancedAi;
    /**
     * May be null; a false flag on the wire then stands for no physics.
     */
    private final RidingPhysics physics;

    public ServerStartMatchRequest(String competitionId, String track, int competitionType, boolean teamRace,
                                   int[] riderIds, String[] deviceIds, String[] riderNames,
                                   int[] riderNumbers, String[] countries, String[] pictures, int[] ridingStyles,
                                   int clouds, int hour, float wetness, boolean autoStart,
                                   boolean showHints, boolean slowMotion, byte[] trackData,
                                   boolean advancedAi, RidingPhysics physics) {
        this.competitionId = competitionId;
        this.track = track;
        this.competitionType = competitionType;
        this.teamRace = teamRace;
        this.riderIds = riderIds;
        this.deviceIds = deviceIds;
        this.riderNames = riderNames;
        this.riderNumbers = riderNumbers;
        this.countries = countries;
        this.pictures = pictures;
        this.ridingStyles = ridingStyles;
        this.clouds = clouds;
        this.hour = hour;
        this.wetness = wetness;
        this.autoStart = autoStart;
        this.showHints = showHints;
        this.slowMotion = slowMotion;
        this.trackData = trackData;
        this.advancedAi = advancedAi;
        this.physics = physics;
    }

    /**
     * Reads fields in exactly the order writeObject writes them, after the base constructor has
     * had the stream.
     */
    public ServerStartMatchRequest(ReadableMessageData in) throws IOException {
        super(in);
        competitionId = in.readUTF();
        track = in.readUTF();
        competitionType = in.readInt();
        teamRace = in.readBoolean();
        riderIds = in.readIntArray();
        deviceIds = in.readStringArray();
        riderNames = in.readStringArray();
        riderNumbers = in.readIntArray();
        countries = in.readStringArray();
        pictures = in.readStringArray();
        ridingStyles = in.readIntArray();
        clouds = in.readInt();
        hour = in.readInt();
        wetness = in.readFloat();
        autoStart = in.readBoolean();
        showHints = in.readBoolean();
        slowMotion = in.readBoolean();
        // Pairs with writeRawBytes in writeObject, at the same position between slowMotion and
        // advancedAi.
        trackData = in.readRawBytes();
        advancedAi = in.readBoolean();
        // The flag decides whether a RidingPhysics is built from the stream; when it is false
        // nothing more is read and physics stays null.
        physics = in.readBoolean() ? new RidingPhysics(in) : null;
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(competitionId);
        out.writeUTF(track);
        out.writeInt(competitionType);
        out.writeBoolean(teamRace);
        out.writeIntArray(riderIds);
        out.writeStringArray(deviceIds);
        out.writeStringArray(riderNames);
        out.writeIntArray(riderNumbers);
        out.writeStringArray(countries);
        out.writeStringArray(pictures);
        out.writeIntArray(ridingStyles);
        out.writeInt(clouds);
        out.writeInt(hour);
        out.writeFloat(wetness);
        out.writeBoolean(autoStart);
        out.writeBoolean(showHints);
        out.writeBoolean(slowMotion);
        out.writeRawBytes(trackData);
        out.writeBoolean(advancedAi);
        // Writes the flag before the object so the reader knows whether to build RidingPhysics
        // from the next bytes; with null physics only the false flag is written.
        boolean hasPhysics = physics != null;
        out.writeBoolean(hasPhysics);
        if(hasPhysics) out.writeSerializable(physics);
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getTrack() {
        return track;
    }

    public int getCompetitionType() {
        return competitionType;
    }

    public boolean isTeamRace() {
        return teamRace;
    }

    /**
     * This and the other array getters hand out the stored arrays themselves, not copies.
     */
    public int[] getRiderIds() {
        return riderIds;
    }

    public String[] getDeviceIds() {
        return deviceIds;
    }

    public String[] getRiderNames() {
        return riderNames;
    }

    public int[] getRiderNumbers() {
        return riderNumbers;
    }

    public String[] getCountries() {
        return countries;
    }

    public String[] getPictures() {
        return pictures;
    }

    public int[] getRidingStyles() {
        return ridingStyles;
    }

    public int getClouds() {
        return clouds;
    }

    public int getHour() {
        return hour;
    }

    public float getWetness() {
        return wetness;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isShowHints() {
        return showHints;
    }

    public boolean isSlowMotion() {
        return slowMotion;
    }

    public byte[] getTrackData() {
        return trackData;
    }

    public boolean isAdvancedAi() {
        return advancedAi;
    }

    public RidingPhysics getPhysics() {
        return physics;
    }
}
