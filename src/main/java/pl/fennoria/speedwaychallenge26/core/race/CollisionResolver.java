/*
 * Pushes overlapping riders apart each tick and marks the agents whose rider was pushed. For every
 * agent, update checks its rider's bounds against every other rider's bounds and records the
 * contact on both riders with the current race distance. It then runs an exact polygon test, whose
 * separation normal and depth decide how far each rider moves. The MinimumTranslationVector and
 * the scratch Vector2s are reused by every call. Each overlapping pair is visited twice, once with
 * each rider as rider1.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Intersector.MinimumTranslationVector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.model.common.competition.RaceRanking;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.RaceRider;

public class CollisionResolver {

    /**
     * Filled by Intersector.overlapConvexPolygons and returned by findOverlap, so its contents are
     * replaced on every test; resolveCollision also scales its normal in place.
     */
    private final MinimumTranslationVector mtv = new MinimumTranslationVector();

    private final Vector2 impulse = new Vector2();
    private final Vector2 pushVector = new Vector2();

    private final RaceRanking competition;
    private final PhysicsSettings settings;
    private final ArrayList<AbstractRiderAgent> riders;

    public CollisionResolver(RaceRanking competition, ArrayList<AbstractRiderAgent> riders) {
        this.competition = competition;
        this.riders = riders;

        // Settings are read once. The riders list is kept by reference, so agents added or removed
        // by the owner are seen on the next update.
        settings = competition.getOwner().getPhysics().toCollisionSettings();
    }

    public void update(float delta) {
        for (AbstractRiderAgent agent : riders) resolveRiderCollisions(agent, delta);
    }

    private void resolveRiderCollisions(AbstractRiderAgent agent, float delta) {
        // Cleared before the scan, so the flag only reflects collisions resolved during this
        // agent's pass.
        agent.setForceDownfall(false);
        RaceRider rider1 = agent.getRider();

        for (AbstractRiderAgent agent2 : riders) {
            if (agent2 == agent) continue;

            RaceRider rider2 = agent2.getRider();
            if (rider1.getBike().getBoundingPolygon().overlaps(rider2.getBike().getBoundingPolygon())) {
                rider1.registerContact(rider2, competition.getDistance());
                rider2.registerContact(rider1, competition.getDistance());

                if (resolveCollision(rider1, rider2, delta)) {
                    agent.setForceDownfall(true);
                }
            }
        }
    }

    private boolean resolveCollision(RaceRider rider1, RaceRider rider2, float delta) {
        MinimumTranslationVector mtv = findOverlap(rider1, rider2);

        // A rider whose velocity does not point against the normal is already separating and is
        // left alone. Because the dot product must be negative, rider1's speed is non-zero, so
        // sumProportion below can't be zero.
        if (mtv == null || !isApproaching(rider1.getVelocity(), mtv)) return false;

        Vector2 velocity1 = rider1.getVelocity();
        Vector2 velocity2 = rider2.getVelocity();

        float length1 = velocity1.len();
        float length2 = velocity2.len();
        float sumProportion = length1 + length2;

        Vector2 push1 = mtv.normal.scl(mtv.depth * delta * this.settings.getSeparationFactor());
        // The push is split by speed: with speeds 3 and 1, rider1 moves 3/4 of it along the normal
        // and rider2 moves 1/4 the opposite way.
        Vector2 push2 = pushVector.set(push1).scl(-length2 / sumProportion);

        push1.scl(length1 / sumProportion);
        rider1.move(push1.x, push1.y);
        rider2.move(push2.x, push2.y);

        float angle = rider1.getDirection().angleRad(rider2.getDirection());
        impulse.set(velocity1).sub(velocity2).scl((MathUtils.HALF_PI - angle) * delta * this.settings.getImpulseFactor());

        rider1.getVelocity().add(push1);
        // rider2 takes its push share and the impulse from the riders' relative velocity.
        rider2.getVelocity().add(push2).add(impulse);

        return true;
    }

    private MinimumTranslationVector findOverlap(RaceRider rider1, RaceRider rider2) {
        return Intersector.overlapConvexPolygons(rider1.getPolygon(), rider2.getPolygon(), mtv) ? mtv : null;
    }

    private boolean isApproaching(Vector2 velocity, MinimumTranslationVector mtv) {
        return velocity.dot(mtv.normal) < 0;
    }

}
