/*
 * Injury kinds, each with a fixed minimum and maximum break length in weeks, such as BrokenLeg
 * from 5 to 10 weeks and SpineInjury from 20 to 100. In every constant the minimum is at most the
 * maximum. Only the two bounds are stored; nothing here picks a value between them.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum InjuryType {
    Battered(1, 2),
    Concussion(1, 2),
    BrokenCollarbone(3, 5),
    BrokenLeg(5, 10),
    BrokenFinger(1, 3),
    BrokenWrist(2, 8),
    BrokenPelvis(6, 12),
    SpineInjury(20, 100),
    BrokenAnkle(3, 5),
    BrokenFoot(2, 4),
    BrokenArm(5, 10),
    SprainedShoulder(2, 3),
    SprainedLeg(2, 3),
    SprainedFinger(1, 2),
    SprainedWrist(1, 2),
    SprainedAnkle(1, 2),
    SprainedFoot(1, 2),
    SprainedArm(1, 2);

    private final int _minBreakInWeeks;
    private final int _maxBreakInWeeks;

    InjuryType(final int minBreakInWeeks, final int maxBreakInWeeks) {
        _minBreakInWeeks = minBreakInWeeks;
        _maxBreakInWeeks = maxBreakInWeeks;
    }

    public int getMinBreakInWeeks() {
        return _minBreakInWeeks;
    }

    public int getMaxBreakInWeeks() {
        return _maxBreakInWeeks;
    }
}
