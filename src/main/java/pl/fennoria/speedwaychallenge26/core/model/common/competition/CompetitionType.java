/*
 * Lists the kinds of competition as bare constants, with no fields, constructors or methods
 * attached to any of them.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.competition;

public enum CompetitionType {
    DIV,
    JDIV,
    FRI,
    LIC,
    IWC,
    IWC_Q,
    IWJC,
    IWJC_Q,
    IEC,
    IEC_Q,
    GH_PL,
    SH_PL,
    BH_PL,
    IDC,
    ICC,
    ICJC,
    NPC,
    TWC,
    TEC,
    GH_CZ,
    AOC,
    IAC,
    IMP,
    IMP_Q,
    MIMP,
    MIMP_Q
}
