/*
 * Rule sets for individual competitions; the trailing comma after the last constant is legal Java
 * and changes nothing.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum IndividualRulesType {
    License,
    ICC,
    ICCJ,
    SGP,
    SGPC,
    LocalInd,
    IWJC,
    IWJC_Q,
    GoldenHelmet,
    SilverHelmet,
    BronzeHelmet,
    IDC,
    SEC,
    SECC,
    ZlatyHelmet,
    AOC,
    IAC,
    IMP,
    IMPC,
    MIMP,
    MIMP_Q,
}
