/*
 * Live state of a rider during a race, decodable from its ordinal. Reordering the constants
 * changes what each stored index decodes to.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum RuntimeRiderState {
    NotSet,
    BeforePositioning,
    ReadyForStart,
    Starting,
    Riding,
    OpposedDirectionRiding,
    FalseStart,
    Defect,
    Downfall,
    GrassRiding,
    Finish,
    Doubled,
    WarningForFalseStart,
    StoppedBySpectator,
    ;

    private static final RuntimeRiderState[] VALUES = values();

    public static RuntimeRiderState fromIndex(final int index ) {
        return VALUES[index];
    }
}
