/*
 * Holds the tunable riding physics values and splits them into three settings objects: speed, turn
 * and collision. Values come from the no-argument constructor's field defaults, from JSON that
 * overrides some of them, or from a message stream through the reader constructor. writeObject
 * sends the same values back in the order that constructor reads them. Each to*Settings call
 * builds a new settings object from the current fields.
 */
package pl.fennoria.speedwaychallenge26.core.assets;

import java.io.IOException;
import java.io.Serializable;

import pl.fennoria.speedwaychallenge26.core.messages.ReadableMessageData;
import pl.fennoria.speedwaychallenge26.core.messages.Writable;
import pl.fennoria.speedwaychallenge26.core.messages.WritableMessageData;
import pl.fennoria.speedwaychallenge26.core.model.common.rider.TurnPhysicsSettings;
import pl.fennoria.speedwaychallenge26.core.race.PhysicsSettings;
import pl.fennoria.speedwaychallenge26.core.race.RidingSpeedSettings;

public class RidingPhysics implements Serializable, Writable {
    /**
     * Whole percent; toSpeedSettings scales it by 0.01, so the default 20 becomes 0.2f.
     */
    private int _bikePercentInValueIncrease = 20;
    private float _startAccelerationMin = 11f;
    private float _startAccelerationMax = 24f;
    private float _accelerationMin = 11.0f;
    private float _accelerationMax = 24.0f;
    private float _frictionMin = 0.005f;
    private float _frictionMax = 0.01f;
    /**
     * The angle-threshold int arrays sit beside int or float value arrays, with two entries each
     * by default. All eight arrays go to toTurnSettings unchanged.
     */
    private int[] _minAngleToAddSidewaysFriction = new int[]{15, 70};
    private float[] _sidewaysFriction = new float[]{0.15f, 0.35f};
    private int[] _minAngleToRotateVelocity = new int[]{1, 1};
    private int[] _angleRotateVelocityDegreesPerSecond = new int[]{10, 10};
    /**
     * The four lean-factor arrays start empty unless a JSON or stream source supplies them.
     */
    private int[] _minAngleToSpeedLeanFactor = new int[0];
    private float[] _speedLeanFactor = new float[0];
    private int[] _minAngleToTurnLeanFactor = new int[0];
    private float[] _turnLeanFactor = new float[0];
    private int _minAngleToTurnRight = -1;
    private int _turnRightRotateVelocityDegreesPerSecond = 5;
    private float _ridersCollisionPushOffFactor = 0.85f;
    private float _maxTurnDegreesInSec = 130;
    private float _maxBotTurnDegreesInSec = 130;
    private float _ridersCollisionPushSmoothFactor = 22;

    /**
     * Leaves every field at its initializer. This is the constructor the JSON reader in
     * RidingPhysicsAssets uses before it sets fields from keys.
     */
    public RidingPhysics() {
        //empty
    }

    /**
     * Reads fields in exactly the order writeObject writes them: the scalars, the sideways and
     * rotate arrays, the turn-right and collision values, then the four lean-factor arrays last.
     * Reordering one side without the other shifts every later value into the wrong field. An
     * IOException from the reader propagates, so no object is returned.
     */
    public RidingPhysics(ReadableMessageData reader) throws IOException {
        _bikePercentInValueIncrease = reader.readInt();
        _startAccelerationMin = reader.readFloat();
        _startAccelerationMax = reader.readFloat();
        _accelerationMin = reader.readFloat();
        _accelerationMax = reader.readFloat();
        _frictionMin = reader.readFloat();
        _frictionMax = reader.readFloat();

        _minAngleToAddSidewaysFriction = reader.readIntArray();
        _sidewaysFriction = reader.readFloatArray();
        _minAngleToRotateVelocity = reader.readIntArray();
        _angleRotateVelocityDegreesPerSecond = reader.readIntArray();
        _minAngleToTurnRight = reader.readInt();
        _turnRightRotateVelocityDegreesPerSecond = reader.readInt();
        _ridersCollisionPushOffFactor = reader.readFloat();
        _maxTurnDegreesInSec = reader.readFloat();
        _maxBotTurnDegreesInSec = reader.readFloat();
        _ridersCollisionPushSmoothFactor = reader.readFloat();

        _minAngleToSpeedLeanFactor = reader.readIntArray();
        _speedLeanFactor = reader.readFloatArray();
        _minAngleToTurnLeanFactor = reader.readIntArray();
        _turnLeanFactor = reader.readFloatArray();
    }

    public RidingSpeedSettings toSpeedSettings() {
        // Example: 20 percent becomes 0.2f. The turn-right and maximum-turn values go with the
        // speed settings, not the turn settings.
        return new RidingSpeedSettings(_bikePercentInValueIncrease * 0.01f,
                _startAccelerationMin, _startAccelerationMax,
                _accelerationMin, _accelerationMax,
                _frictionMin, _frictionMax, _minAngleToTurnRight, _turnRightRotateVelocityDegreesPerSecond,
                _maxTurnDegreesInSec, _maxBotTurnDegreesInSec);
    }

    public TurnPhysicsSettings toTurnSettings() {
        // Passes the array fields by reference; nothing here copies them.
        return new TurnPhysicsSettings(_minAngleToAddSidewaysFriction,
                _sidewaysFriction,
                _minAngleToRotateVelocity,
                _angleRotateVelocityDegreesPerSecond,
                _minAngleToSpeedLeanFactor,
                _speedLeanFactor,
                _minAngleToTurnLeanFactor,
                _turnLeanFactor);
    }

    public PhysicsSettings toCollisionSettings() {
        return new PhysicsSettings(_ridersCollisionPushOffFactor, _ridersCollisionPushSmoothFactor);
    }

    @Override
    public void writeObject(WritableMessageData writer) throws IOException {
        writer.writeInt(_bikePercentInValueIncrease);
        writer.writeFloat(_startAccelerationMin);
        writer.writeFloat(_startAccelerationMax);
        writer.writeFloat(_accelerationMin);
        writer.writeFloat(_accelerationMax);
        writer.writeFloat(_frictionMin);
        writer.writeFloat(_frictionMax);

        writer.writeIntArray(_minAngleToAddSidewaysFriction);
        writer.writeFloatArray(_sidewaysFriction);
        writer.writeIntArray(_minAngleToRotateVelocity);
        writer.writeIntArray(_angleRotateVelocityDegreesPerSecond);
        writer.writeInt(_minAngleToTurnRight);
        writer.writeInt(_turnRightRotateVelocityDegreesPerSecond);

        writer.writeFloat(_ridersCollisionPushOffFactor);
        writer.writeFloat(_maxTurnDegreesInSec);
        writer.writeFloat(_maxBotTurnDegreesInSec);
        writer.writeFloat(_ridersCollisionPushSmoothFactor);

        writer.writeIntArray(_minAngleToSpeedLeanFactor);
        writer.writeFloatArray(_speedLeanFactor);
        writer.writeIntArray(_minAngleToTurnLeanFactor);
        writer.writeFloatArray(_turnLeanFactor);
    }
}
