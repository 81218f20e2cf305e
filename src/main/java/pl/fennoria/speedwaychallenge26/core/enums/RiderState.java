/*
 * Final outcome of a rider in a heat. Each constant carries a flag telling whether it counts as an
 * exclusion; ReadyForStart, NotFinish and Finish are the only ones that don't.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum RiderState {
    ReadyForStart(false),
    NotFinish(false),
    ExcludedForFalseStart(true),
    ExcludedDidNotStart(true),
    ExcludedFor2Minutes(true),
    ExcludedForDefect(true),
    ExcludedForDownfall(true),
    ExcludedForDownfallCause(true),
    ExcludedForGrassRiding(true),
    ExcludedForOpposedDirectionRiding(true),
    Finish(false),
    ExcludedForGetDoubled(true),
    ExcludedForStoppedBySpectator(true),
    ;

    private final boolean _excludedState;

    RiderState(final boolean excludedState) {
        _excludedState = excludedState;
    }

    public boolean isExcluded(){
        return _excludedState;
    }

    //  Raporty skrócone

    public String getShortName() {
        // Builds a key from the constant name, so ExcludedForDefect gives
        // "ExcludedForDefect_Short".
        return name() + "_Short";
    }
}
