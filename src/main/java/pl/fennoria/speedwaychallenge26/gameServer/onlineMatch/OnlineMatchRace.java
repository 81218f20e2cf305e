/*
 * Runs a networked race on the server on top of the shared race controller. Riders steered from a
 * device are wrapped in an OrderedInputBuffer kept in a map by device id, and inputs, defects and
 * stops are routed to them through that map. Each update holds a shared lock while it applies
 * every buffer's queued input and advances the base simulation. Once positioning has begun, it sends a position
 * snapshot to each device in the room every sendInterval ticks. Race and rider events from the
 * base class are broadcast as messages, and initialize must run first because it creates the
 * device map.
 */
package pl.fennoria.speedwaychallenge26.gameServer.onlineMatch;

import com.badlogic.gdx.math.RandomXS128;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.fennoria.speedwaychallenge26.core.enums.RaceState;
import pl.fennoria.speedwaychallenge26.core.enums.RiderState;
import pl.fennoria.speedwaychallenge26.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge26.core.messages.ArraysMessage;
import pl.fennoria.speedwaychallenge26.core.messages.CheckpointAchievedIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.CodeRiderSpeedHolder;
import pl.fennoria.speedwaychallenge26.core.messages.CountdownMessage;
import pl.fennoria.speedwaychallenge26.core.messages.IntPairMessage;
import pl.fennoria.speedwaychallenge26.core.messages.NamedShortPairMessage;
import pl.fennoria.speedwaychallenge26.core.messages.RaceStateChangeMessage;
import pl.fennoria.speedwaychallenge26.core.messages.RaceStopMessage;
import pl.fennoria.speedwaychallenge26.core.messages.RiderStateIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge26.core.messages.ShortFloatMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ShortRefHolder;
import pl.fennoria.speedwaychallenge26.core.messages.TrackSegmentCache;
import pl.fennoria.speedwaychallenge26.core.messages.TrackSegmentData;
import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RiderRaceEntry;
import pl.fennoria.speedwaychallenge26.core.race.AbstractRiderAgent;
import pl.fennoria.speedwaychallenge26.core.race.RaceController;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

/**
 * Serverseitiger Rennablauf eines Online-Matches.
 *
 * <p>Verteilt Rennzustand und Fahrerereignisse an alle Geraete des Raums und
 * leitet Eingaben der Geraete an die zugehoerigen {@link OrderedInputBuffer} weiter.</p>
 */

public class OnlineMatchRace extends RaceController {

    private final ConnectionRegistry sender;
    private final CompetitionManager manager;
    private final int sendInterval;
    /**
     * A single message object is reused for every device send, so its contents are overwritten
     * before each send and must not be held after sender.send returns.
     */
    private final RidersPositionsIndicator stateMessage = new RidersPositionsIndicator(new CodeRiderSpeedHolder((short) 0, null, (short) -1));
    /**
     * Supplies the segment data for the periodic snapshot, sized by the current rider count.
     */
    private final TrackSegmentCache snapshotBuilder = new TrackSegmentCache();
    private final Competition room;
    private final int updaterId;
    /**
     * Holds only riders that are not marked left, keyed by device id. It is replaced on each
     * initialize and read by sendInput, defectRider and broadcastWheelieAngle without taking the
     * lock.
     */
    private ConcurrentHashMap<String, OrderedInputBuffer> inputBuffers;
    /**
     * Set when the Positioning state is entered and never cleared in this class, so snapshots keep
     * going out on later ticks.
     */
    private boolean positioning;
    /**
     * Guards update and removeRider so that a rider cannot leave between input and stepping.
     * setRaceState synchronizes on the instance instead, which is a different monitor.
     */
    private final Object lock = new Object();

    /**
     * Baut den Race-Controller fuer einen bereits bestehenden Online-Rennraum auf.
     */
    public OnlineMatchRace(float tickDuration, int sendInterval, ConnectionRegistry sender, CompetitionManager manager, Competition room, RaceRanking ranking, int updaterId) {
        super(tickDuration, ranking, false, room.isAdvancedAi());
        this.sendInterval = sendInterval;
        this.sender = sender;
        this.manager = manager;
        this.room = room;
        this.updaterId = updaterId;
    }

    /**
     * Zaehlt startbereite, nicht ausgeschlossene Fahrer.
     */
    private static int countReadyRiders(AbstractRiderAgent[] list) {
        // Returns 0 for an empty array.
        int count = 0;
        for (AbstractRiderAgent agent : list) {
            RaceRider rider = agent.getRider();
            // Counts only riders whose entry is still ReadyForStart and who are not excluded, so
            // finished, defective or excluded riders drop out of the count.
            if (rider.getEntry().getState() == RiderState.ReadyForStart && !rider.isExcluded()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Bestimmt Laufzustaende, fuer die online ein zusaetzlicher Statuseintrag gesendet werden soll.
     */
    private static boolean isActiveState(RuntimeRiderState s) {
        // Any state not listed here, such as StoppedBySpectator, goes to the base class without an
        // extra broadcast.
        if (s == RuntimeRiderState.ReadyForStart) return true;
        if (s == RuntimeRiderState.Starting) return true;
        if (s == RuntimeRiderState.FalseStart) return true;
        if (s == RuntimeRiderState.WarningForFalseStart) return true;
        if (s == RuntimeRiderState.Defect) return true;
        if (s == RuntimeRiderState.GrassRiding) return true;
        return s == RuntimeRiderState.Finish;
    }

    /**
     * Liefert den zugehoerigen Online-Raum.
     */
    public Competition getRoom() {
        return room;
    }

    /**
     * Liefert die Nummer des Updaters, dem das Rennen beim Aufbau zugeteilt wurde.
     */
    public int getUpdaterId() {
        return updaterId;
    }

    /**
     * Aktualisiert den Rennablauf und sendet im festen Takt den Zustand an alle Geraete des Raums.
     */
    @Override
    public void update() {
        synchronized (lock) {
            // Every buffer's queued input is applied before the base step runs on this tick.
            for (OrderedInputBuffer buffer : inputBuffers.values()) buffer.applyQueuedInput();
            super.update();
            // sendInterval must be positive, because the modulo throws on zero. With an interval
            // of 3, snapshots go out on ticks 0, 3, 6 and so on, and only after Positioning.
            if (positioning && getTick() % sendInterval == 0) {
                // One snapshot is built per send tick and shared by all devices; only the latest
                // input tick differs between them.
                TrackSegmentData segmentData = snapshotBuilder.getSegmentData(riders.size());
                writeRiderStates(segmentData);
                for (String deviceId : room.getDeviceIds()) {
                    OrderedInputBuffer buffer = inputBuffers.get(deviceId);
                    // Devices without a buffer, such as those of left riders or onlookers, receive
                    // -1 as the latest input tick.
                    short latestInputTick = -1;
                    if (buffer != null) latestInputTick = buffer.getLatestInputTick();
                    stateMessage.update(getTick(), segmentData, latestInputTick);
                    sender.send(stateMessage, deviceId);
                }
            }
        }
    }

    /**
     * Wertet ein Stoppen als beendetes Rennen, wenn zu wenige Fahrer startbereit sind.
     */
    @Override
    public synchronized void setRaceState(RaceState s) {
        if (s == RaceState.Stopped) {
            // When too few riders are ready, a stop is turned into Over. The riders are ranked
            // before the base call, so the Over handling already sees their positions.
            if (hasPendingExclusion()) {
                rankFinishers();
                s = RaceState.Over;
            }
        } else if (s == RaceState.Positioning) {
            positioning = true;
        }
        super.setRaceState(s);
    }

    /**
     * Prueft, ob weniger als zwei Fahrer startbereit sind oder keiner der ueber Geraete gesteuerten Fahrer mehr startbereit ist.
     */
    private boolean hasPendingExclusion() {
        // With four riders and only one ready, readyRiders is 1 and the result is true. With no
        // ready buffered rider, or no buffers at all, readyDeviceRiders is 0 and the result is
        // also true.
        int readyRiders = countReadyRiders(riders.toArray(new AbstractRiderAgent[0]));
        int readyDeviceRiders = countReadyRiders(inputBuffers.values().toArray(new AbstractRiderAgent[0]));
        return readyRiders < 2 || readyDeviceRiders == 0;
    }

    /**
     * Wertet alle noch startbereiten Fahrer als im Ziel, vergibt Zufallswerte zwischen 60 und 70
     * und setzt danach die Platzierungen in aufsteigender Reihenfolge.
     */
    private void rankFinishers() {
        // An unseeded generator is made on every call, so the invented distances differ between
        // races.
        Random random = new RandomXS128();
        List<RiderRaceEntry> entries = new ArrayList<>();
        for (AbstractRiderAgent agent : this.riders) {
            RaceRider rider = agent.getRider();
            if (rider.getEntry().getState() == RiderState.ReadyForStart && !rider.isExcluded()) {
                RiderRaceEntry entry = rider.getEntry();
                entry.setState(RiderState.Finish);
                // Each distance falls in the range 60 inclusive to 70 exclusive.
                entry.setDistance(60 + random.nextFloat() * 10);
                entries.add(entry);
            }
        }
        // The sort is ascending, so the smallest distance gets position 1. For example, 61.2, 68.5
        // and 64.0 yield positions 1, 3 and 2.
        entries.sort(Comparator.comparing(RiderRaceEntry::getDistance));
        for (int p = 1; p <= entries.size(); p++) {
            RiderRaceEntry entry = entries.get(p - 1);
            entry.setPosition(p);
        }
    }

    /**
     * Reagiert auf Zustandswechsel des Rennens und meldet sie an alle Geraete des Raums.
     */
    @Override
    public void onRaceStateChanged(RaceState state) {
        // The base handling runs first, and the room-level actions below follow it.
        super.onRaceStateChanged(state);
        if (state == RaceState.Over) {
            competition.getOwner().advanceCompetition();
        } else if (state == RaceState.Stopped) {
            // On Stopped, the heat's ready set is cleared before the stop message is built, so
            // the devices can mark ready for the re-run.
            room.clearReady(competition.getRace().getHeatNumber());
        }
        switch (state) {
            case Countdown: {
                // The tick is stored on the controller and sent cast to short, so values above
                // Short.MAX_VALUE would wrap.
                int countdownTick = calculateCountdownTick();
                setCountdownTick(countdownTick);
                CopyOnWriteArrayList<String> deviceIds = room.getDeviceIds();
                CountdownMessage countdownMessage = new CountdownMessage((short) countdownTick);
                sender.broadcast(countdownMessage, deviceIds);
            }
            break;
            // These states send no message to the devices.
            case Race:
            case WaitingForRiders:
                break;
            case Over: {
                // The room is queued for removal before the results are broadcast.
                manager.queueRemoval(room.getCompetitionId());
                // All arrays follow the order of riders.
                int[] gates = getGates();
                String[] stateNames = getStateNames();
                float[] distances = getDistances();
                int[] finishPositions = getFinishPositions();
                float[] times = getCumulativeTimes();
                ArraysMessage resultMessage = new ArraysMessage(gates, stateNames, distances, finishPositions, times);
                sender.broadcast(resultMessage, room.getDeviceIds());
                // A finished competition ends through the manager; otherwise the room's timer
                // starts the next race.
                if (room.getCompetition().isComplete())
                    manager.endCompetition(room.getCompetitionId());
                else {
                    room.startBeginTimer();
                }
            }
            break;
            case Stopped: {
                manager.queueRemoval(room.getCompetitionId());
                int[] gates = getGates();
                String[] stateNames = getStateNames();
                int[] finishPositions = getFinishPositions();
                // The stop message carries gates, states and finish positions but no distances or
                // times, and the begin timer always restarts.
                RaceStopMessage stopMessage = new RaceStopMessage(gates, stateNames, finishPositions);
                sender.broadcast(stopMessage, room.getDeviceIds());
                room.startBeginTimer();
            }
            break;
            default: {
                // Every other state, Positioning among them, is sent to the room by name.
                RaceStateChangeMessage stateChangeMessage = new RaceStateChangeMessage(state.name());
                sender.broadcast(stateChangeMessage, room.getDeviceIds());
                break;
            }
        }
    }

    /**
     * Collects each rider's entry distance in the order of riders.
     */
    private float[] getDistances() {
        float[] distances = new float[riders.size()];
        for (int i = 0; i < distances.length; i++) {
            RiderRaceEntry entry = riders.get(i).getRider().getEntry();
            distances[i] = entry.getDistance();
        }
        return distances;
    }

    /**
     * Collects each rider's gate in the order of riders.
     */
    private int[] getGates() {
        int[] gates = new int[riders.size()];
        for (int i = 0; i < gates.length; i++) {
            RiderRaceEntry entry = riders.get(i).getRider().getEntry();
            gates[i] = entry.getGate();
        }
        return gates;
    }

    /**
     * Collects each rider's entry state name in the order of riders.
     */
    private String[] getStateNames() {
        String[] stateNames = new String[riders.size()];
        for (int i = 0; i < stateNames.length; i++) {
            RiderRaceEntry entry = riders.get(i).getRider().getEntry();
            stateNames[i] = entry.getState().name();
        }
        return stateNames;
    }

    /**
     * Collects each rider's finish position in the order of riders.
     */
    private int[] getFinishPositions() {
        int[] finishPositions = new int[riders.size()];
        for (int i = 0; i < finishPositions.length; i++) {
            RiderRaceEntry entry = riders.get(i).getRider().getEntry();
            finishPositions[i] = entry.getPosition();
        }
        return finishPositions;
    }

    /**
     * Collects each rider's cumulative time in the order of riders.
     */
    private float[] getCumulativeTimes() {
        float[] times = new float[riders.size()];
        for (int i = 0; i < times.length; i++) {
            RiderRaceEntry entry = riders.get(i).getRider().getEntry();
            times[i] = entry.getCumulativeTime();
        }
        return times;
    }

    /**
     * Liegt die Distanz des Rennens ueber 100, gilt es als beendet; startbereite Fahrer
     * ohne Zieleinlauf werden dann als nicht im Ziel gewertet.
     */
    @Override
    protected boolean allRidersFinished() {
        // Past a race distance of 100, the race ends whatever the riders are doing. A
        // ReadyForStart rider whose runtime state is not Finish becomes NotFinish, and riders in
        // any other entry state are left unchanged.
        if (competition.getDistance() > 100) {
            for (AbstractRiderAgent agent : riders) {
                RaceRider rider = agent.getRider();
                if (rider.getEntry().getState() == RiderState.ReadyForStart)
                    if (rider.getRuntimeState() != RuntimeRiderState.Finish) rider.getEntry().setState(RiderState.NotFinish);
            }
            return true;
        }
        return super.allRidersFinished();
    }

    @Override
    protected boolean hasFinisher() {
        // Always reports a finisher, whatever the rider states are.
        return true;
    }

    /**
     * Legt die Zuordnung der Geraete zu ihren Agenten neu an, bevor die Basisklasse initialisiert.
     */
    @Override
    public void initialize() {
        // The map must exist before any createRiderController call stores into it. It is created
        // ahead of the base initialization and replaces the map from any earlier race.
        inputBuffers = new ConcurrentHashMap<>();
        super.initialize();
    }

    /**
     * Erzeugt den Agenten eines Fahrers; ueber Geraete gesteuerte Fahrer erhalten einen
     * Eingabepuffer, der unter ihrer Geraete-ID abgelegt wird.
     */
    @Override
    protected AbstractRiderAgent createRiderController(RaceRider rider) {
        // Riders marked left get an OnlineBotSteering with no buffer, so sendInput and defectRider
        // ignore their device ids.
        Rider onlineRider = (Rider) rider.getEntry().getRider();
        AbstractRiderAgent agent;
        if (onlineRider.isLeft()) {
            agent = new OnlineBotSteering(this, rider);
        } else {
            OrderedInputBuffer agentBuffer = new OrderedInputBuffer(this, rider, new OnlineMatchState());
            // A second rider with the same device id overwrites the first rider's map entry.
            inputBuffers.put(onlineRider.getDeviceId(), agentBuffer);
            agent = agentBuffer;
        }
        // These checks are turned off for every agent, with or without a buffer.
        agent.disableDownfallChecks();
        agent.disableDoubleCheck();
        agent.disableSpeedDownfall();
        return agent;
    }

    /**
     * Reicht eine Eingabe an den Agenten des angegebenen Geraets weiter.
     */
    public void sendInput(String id, ShortRefHolder msg) {
        // An unknown device id is ignored silently.
        OrderedInputBuffer agentBuffer = this.inputBuffers.get(id);
        if (agentBuffer != null) {
            agentBuffer.enqueue(msg);
        }
    }

    /**
     * Setzt fuer den Fahrer des Geraets den Zustand Defect, solange er startbereit ist.
     */
    public void defectRider(String id) {
        OrderedInputBuffer agentBuffer = this.inputBuffers.get(id);
        // A defect is only requested while the entry is still ReadyForStart, and the agent applies
        // it as a pending state.
        if (agentBuffer != null && agentBuffer.getRider().getEntry().getState() == RiderState.ReadyForStart) {
            agentBuffer.setPendingState(RuntimeRiderState.Defect);
        }
    }

    /**
     * Entfernt den Agenten des Fahrers aus dem Rennen; liefert false, wenn keiner gefunden wurde.
     */
    public boolean removeRider(Rider onlineRider) {
        // Holding the lock keeps update from iterating the agents while one is being removed.
        synchronized (lock) {
            AbstractRiderAgent agent = findAgentByRider(onlineRider);
            if (agent != null) {
                // The device entry is removed only once an agent was found, so an unknown rider
                // leaves the map untouched.
                inputBuffers.remove(onlineRider.getDeviceId());
                removeRider(agent);
                return true;
            }
            return false;
        }
    }

    /**
     * Markiert einen Fahrer als vom Zuschauer gestoppt; ohne passenden Fahrer wird das Rennen gestoppt.
     */
    public void stopRider(String id) {
        // The id is matched against rider colors. An unmatched id stops the whole race, which
        // setRaceState may turn into Over.
        AbstractRiderAgent entry = findRider(id);
        if (entry != null) {
            entry.setPendingState(RuntimeRiderState.StoppedBySpectator);
        } else {
            setRaceState(RaceState.Stopped);
        }
    }

    /**
     * Sucht den Agenten, dessen Farbe ohne Beachtung der Gross-/Kleinschreibung der ID entspricht.
     */
    private AbstractRiderAgent findRider(String id) {
        for (AbstractRiderAgent agent : riders) {
            // Returns the first agent whose color string matches; later matches are never reached.
            if (agent.getRider().getEntry().getColor().toString().equalsIgnoreCase(id)) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Meldet Laufzustandswechsel eines Fahrers an alle Geraete des Raums.
     */
    @Override
    public void onRiderStateChanged(RaceRider rider, RuntimeRiderState state) {
        super.onRiderStateChanged(rider, state);
        // Only the states accepted by isActiveState are sent, tagged with the rider's gate.
        if (isActiveState(state)) {
            CopyOnWriteArrayList<String> deviceIds = room.getDeviceIds();
            RiderStateIndicator riderStateMessage = new RiderStateIndicator(rider.getEntry().getGate(), state.name());
            sender.broadcast(riderStateMessage, deviceIds);
        }

        // The start reaction time is broadcast only when a rider starts during the Race state and
        // the room reports finished.
        if (state == RuntimeRiderState.Starting && competition.getState() == RaceState.Race)
            if (room.isFinished()) {
                CopyOnWriteArrayList<String> deviceIds = room.getDeviceIds();
                ShortFloatMessage reactionTimeMessage = new ShortFloatMessage(rider.getEntry().getGate(), rider.getStartTime());
                sender.broadcast(reactionTimeMessage, deviceIds);
            }
    }

    /**
     * Meldet den Fahrer nach der Basisbehandlung ueber seine Geraete-ID an den Manager.
     */
    @Override
    protected void excludeOpposedDirection(RaceRider rider) {
        // After the base exclusion, the rider's device id is passed to the manager as a
        // disconnect.
        super.excludeOpposedDirection(rider);
        Rider onlineRider = (Rider) rider.getEntry().getRider();
        manager.handleDisconnect(onlineRider.getDeviceId());
    }

    /**
     * Meldet den Fortschritt eines Fahrers an alle Geraete des Raums.
     */
    @Override
    public void onRiderStep(RaceRider rider, int lapIndex) {
        // Every finished lap is broadcast straight away, tagged by gate.
        super.onRiderStep(rider, lapIndex);
        CopyOnWriteArrayList<String> deviceIds = room.getDeviceIds();
        IntPairMessage lapMessage = new IntPairMessage(rider.getEntry().getGate(), lapIndex);
        sender.broadcast(lapMessage, deviceIds);
    }

    /**
     * Meldet die Position eines Fahrers an alle Geraete des Raums.
     */
    @Override
    public void onRiderPosition(RaceRider rider, int lapIndex, int sectorIndex) {
        // Every sector pass is broadcast straight away with the gate, the lap and the sector.
        super.onRiderPosition(rider, lapIndex, sectorIndex);
        CopyOnWriteArrayList<String> deviceIds = room.getDeviceIds();
        CheckpointAchievedIndicator checkpointMessage = new CheckpointAchievedIndicator(rider.getEntry().getGate(), lapIndex, sectorIndex);
        sender.broadcast(checkpointMessage, deviceIds);
    }

    /**
     * Sendet beide Werte an jedes Geraet mit eigenem Eingabepuffer.
     */
    public void broadcastWheelieAngle(int riderPosition, int wheelieAngle) {
        // Only devices with a buffer receive the pair, each as its own message with an empty name.
        for (String id : inputBuffers.keySet()) {
            sender.send(new NamedShortPairMessage("", riderPosition, wheelieAngle), id);
        }
    }

}
