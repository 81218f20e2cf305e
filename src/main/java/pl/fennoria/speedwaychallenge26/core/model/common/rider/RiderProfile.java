/*
 * The riding traits the race reads from a rider: whether the rider may get a random defect, the
 * bonus added to the downfall time and the start skill that shortens the reaction at the start.
 * A rider without its own traits gets NONE: no random defect, no bonus and no start skill.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

public class RiderProfile {

    public static final RiderProfile NONE = new RiderProfile(false, 0f, 0f);

    private final boolean randomDefect;
    private final float speedBonus;
    private final float startSkill;

    public RiderProfile(boolean randomDefect, float speedBonus, float startSkill) {
        this.randomDefect = randomDefect;
        this.speedBonus = speedBonus;
        this.startSkill = startSkill;
    }

    public boolean isRandomDefect() {
        return randomDefect;
    }

    /**
     * Seconds added to the base downfall time of 10.
     */
    public float getSpeedBonus() {
        return speedBonus;
    }

    /**
     * About 0 to 2.5; the start reaction is 0.5 - skill / 5 plus a random 0 to 0.2 seconds.
     */
    public float getStartSkill() {
        return startSkill;
    }
}
