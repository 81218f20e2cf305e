/*
 * Abstract base for bot riders. It fills RiderWithAttributes with fixed defaults and keeps a
 * rider number and a changeable display name.
 */
package pl.fennoria.speedwaychallenge26.core.model.competition;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderWithAttributes;

public abstract class BotRider extends RiderWithAttributes {

    protected static final String BOT_ID = "bot";
    protected static final String BOT_AVATAR = "botavatar";

    private final int riderNumber;
    /**
     * Protected and not final, so subclasses may replace the name after construction.
     */
    protected String displayName;

    public BotRider(String nick, int riderNumber, String displayName, String imagePath, RidingStyleType style) {
        // Every bot gets the same base values: country Poland, year 1980, an empty second string
        // and the three float attributes 0.5, 0.7, 0.7. Only nick, style and imagePath vary.
        super(1, "", nick, Country.Poland, 1980, style, imagePath, 0.5f, 0.7f, 0.7f);
        this.riderNumber = riderNumber;
        this.displayName = displayName;
        this.imagePath = imagePath;
    }

    /**
     * Returns the rider number exactly as passed to the constructor.
     */
    public int getRiderNumber() {
        return riderNumber;
    }

    public String getDisplayName() {
        return displayName;
    }
}
