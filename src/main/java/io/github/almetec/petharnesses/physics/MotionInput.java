package io.github.almetec.petharnesses.physics;

/** Angles are in radians; speeds and rates are per tick. */
public record MotionInput(
        double horizontalSpeed,
        double verticalVelocity,
        double verticalAcceleration,
        double yawRate,
        double pitchRadians,
        boolean onGround,
        boolean fallFlying) {
    /**
     * The targets for this input equal each leg's minimum rest angle.
     */
    public static MotionInput resting() {
        return new MotionInput(0.0, 0.0, 0.0, 0.0, 0.0, true, false);
    }
}
