/*
 * Decides which of a client and a server profile was updated later, from two timestamps; zero or
 * negative means never updated.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum ProfileCompareResult {
    CLIENT_NEWER,
    SERVER_NEWER,
    EQUAL
    ;

    /**
     * If only one side is positive, that side wins, so client 0 and server 5 gives SERVER_NEWER.
     * Both unset, or both positive and equal, give EQUAL.
     */
    public static ProfileCompareResult compare( final long clientUpdateTime, final long serverUpdateTime ) {
        final boolean clientFlag = clientUpdateTime > 0L;
        final boolean serverFlag = serverUpdateTime > 0L;
        if ( clientFlag && serverFlag ) {
            if ( clientUpdateTime > serverUpdateTime ) {
                return CLIENT_NEWER;
            } else if ( clientUpdateTime < serverUpdateTime ) {
                return SERVER_NEWER;
            }
        } else if ( clientFlag ) {
            return CLIENT_NEWER;
        } else if ( serverFlag ) {
            return SERVER_NEWER;
        }
        return EQUAL;
    }
}
