package pl.fennoria.speedwaychallenge26.gameServer;

public interface SupervisorListener {
    void serverConnected(String id, int challengeId);
}
