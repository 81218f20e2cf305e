/*
 * Senders of in-game messages, each carrying a key name that several constants may share: every
 * country manager uses "Manager" and all three CEOs use "CEO". managerFor and ceoFor pick the
 * sender for a club's country, falling back to ManagerPOL and CEO3.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum MessageSenderType {
    Press("Press"),
    Mechanic("Mechanic"),
    Hospital("Hospital"),
    LeagueBoard("LeagueBoard"),
    Board("Board"),

    ManagerPOL("Manager"),
    ManagerENG("Manager"),
    ManagerSWE("Manager"),
    ManagerDEN("Manager"),
    ManagerGER("Manager"),
    ManagerCZ("Manager"),
    ManagerFR("Manager"),

    CEO1("CEO"), // PL, CZ, LAT
    CEO2("CEO"), // SWE, DEN
    CEO3("CEO"), // reszta

    Fennoria("Fennoria");

    MessageSenderType(final String keyName) {
        _keyName = keyName;
    }

    /**
     * Countries without a case, Poland included, fall through to ManagerPOL; a null club throws
     * NullPointerException from the switch.
     */
    public static MessageSenderType managerFor(final Country club) {
        switch (club) {
            case GreatBritain:
                return ManagerENG;
            case Sweden:
                return ManagerSWE;
            case Denmark:
                return ManagerDEN;
            case Germany:
                return ManagerGER;
            case CzechRepublic:
                return ManagerCZ;
            case France:
                return ManagerFR;
        }
        return ManagerPOL;
    }

    /**
     * Sweden and Denmark share CEO2, and Czech Republic, Poland and Latvia share CEO1; any other
     * country, such as Germany, gets CEO3.
     */
    public static MessageSenderType ceoFor(final Country club) {
        switch (club) {
            case Sweden:
            case Denmark:
                return CEO2;
            case CzechRepublic:
            case Poland:
            case Latvia:
                return CEO1;
        }
        return CEO3;
    }

    /**
     * Different constants can return the same key, so this value can't tell them apart.
     */
    public String getKeyName() {
        return _keyName;
    }

    private final String _keyName;
}
