/*
 * Extends BotRider with online identity: a server rider id, the device id the rider plays from,
 * and a fixed starting position. markLeft turns a rider into a left slot by clearing both ids;
 * bots are built with an empty device id and marked left right after creation.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.competition.BotRider;

public class Rider extends BotRider {

    private int riderId;
    private String deviceId;
    private boolean left;
    private final int position;

    public Rider(int riderId, String deviceId, int position, String lastName, int number, String displayName, String imagePath, RidingStyleType ridingStyleType) {
        super(lastName, number, displayName, imagePath, ridingStyleType);
        this.riderId = riderId;
        this.deviceId = deviceId;
        this.position = position;
    }

    /**
     * Bots have rider id 0 and an empty device id, so they get no device mapping or messages.
     */
    public static Rider createBot(int position, RidingStyleType randomStyle) {
        return new Rider(0, "", position, "Bot_" + position, 0, "bot", "botavatar", randomStyle);
    }

    public int getRiderId() {
        return riderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLeft() {
        return left;
    }

    /**
     * Clearing the ids means lookups by the old device stop finding this rider, and getRiderIds
     * reports 0 for it.
     */
    public void markLeft() {
        left = true;
        riderId = 0;
        deviceId = "";
    }

    /**
     * Requires a non-null device id on this rider; the constructor and markLeft set it.
     */
    public boolean matchesDevice(String deviceId) {
        return this.deviceId.equals(deviceId);
    }
}
