/*
 * Animates a carried wolf's four legs from the holder's motion. targets maps a MotionInput to
 * clamped per-leg angles, and each instance drives one damped spring per leg toward them. step
 * saves the pre-step angles, so sample blends the last two steps for partial ticks; resetToTarget
 * snaps both the springs and that history to the targets.
 */
package io.github.almetec.petharnesses.physics;

public final class CarriedWolfPhysics {
    /**
     * Each leg pair is bounded by its rest (minimum) and swing (maximum) angles, in radians; both
     * targets and springs clamp to these bounds.
     */
    public static final double FRONT_MIN_REST = 0.39269908169872414;
    public static final double FRONT_MAX_SWING = 1.090830782496456;
    public static final double HIND_MIN_REST = 0.5235987755982988;
    public static final double HIND_MAX_SWING = 1.0471975511965976;

    private static final double MAX_SUBSTEP = 0.008333333333333333;
    private static final double STIFFNESS = 44.0;
    private static final double DAMPING = 2.4;

    private final Spring rightFront = new Spring(FRONT_MIN_REST);
    private final Spring leftFront = new Spring(FRONT_MIN_REST);
    private final Spring rightHind = new Spring(HIND_MIN_REST);
    private final Spring leftHind = new Spring(HIND_MIN_REST);
    /**
     * Declared after the springs, so their initial rest angles already exist when this initializer
     * runs.
     */
    private LegAngles previous = current();

    public static LegAngles targets(MotionInput raw) {
        var input = sanitized(raw);
        // Rising through the air without fall flying, by velocity or acceleration of at least 0.08
        // per tick, spreads every leg to its maximum swing.
        if (!input.fallFlying() && !input.onGround()
                && (input.verticalVelocity() >= 0.08 || input.verticalAcceleration() >= 0.08)) {
            return new LegAngles(FRONT_MAX_SWING, FRONT_MAX_SWING, HIND_MAX_SWING, HIND_MAX_SWING);
        }

        double frontSpan = FRONT_MAX_SWING - FRONT_MIN_REST;
        double hindSpan = HIND_MAX_SWING - HIND_MIN_REST;
        double frontBase;
        double hindBase;
        if (input.fallFlying()) {
            // In fall flying, faster flight pulls the legs toward rest: a horizontal speed of 0.9
            // gives (0.9-0.2)/1.4 = 0.5, and smoothStep(0.5) = 0.5, so both bases sit midway
            // between swing and rest.
            double speed = smoothStep(clamp((input.horizontalSpeed() - 0.2) / 1.4, 0.0, 1.0));
            frontBase = lerp(FRONT_MAX_SWING, FRONT_MIN_REST, speed);
            hindBase = lerp(HIND_MAX_SWING, HIND_MIN_REST, speed);
        } else {
            // On the ground or while falling, speed barely lifts the legs: a speed of 1.4 or more
            // adds only 8% of the front span and 5% of the hind span.
            double speed = clamp(input.horizontalSpeed() / 1.4, 0.0, 1.0);
            frontBase = FRONT_MIN_REST + frontSpan * speed * 0.08;
            hindBase = HIND_MIN_REST + hindSpan * speed * 0.05;
        }

        double yaw = clamp(input.yawRate() / 2.0, -1.0, 1.0);
        double pitch = clamp(input.pitchRadians() / (Math.PI / 2.0), -1.0, 1.0);
        // Negated so that downward acceleration raises the front targets and lowers the hind ones.
        double vertical = clamp(-input.verticalAcceleration(), -1.0, 1.0);

        double rightFrontTarget = frontBase + frontSpan * (0.25 * yaw + 0.14 * pitch + 0.28 * vertical);
        double leftFrontTarget = frontBase + frontSpan * (-0.25 * yaw + 0.08 * pitch + 0.18 * vertical);
        double rightHindTarget = hindBase + hindSpan * (-0.18 * yaw - 0.10 * pitch - 0.14 * vertical);
        double leftHindTarget = hindBase + hindSpan * (0.18 * yaw - 0.06 * pitch - 0.08 * vertical);
        return new LegAngles(
                clamp(rightFrontTarget, FRONT_MIN_REST, FRONT_MAX_SWING),
                clamp(leftFrontTarget, FRONT_MIN_REST, FRONT_MAX_SWING),
                clamp(rightHindTarget, HIND_MIN_REST, HIND_MAX_SWING),
                clamp(leftHindTarget, HIND_MIN_REST, HIND_MAX_SWING));
    }

    public void step(MotionInput input, double elapsedSeconds) {
        previous = current();
        // A zero, negative or non-finite elapsed time falls back to one 20 Hz tick, and long gaps
        // are capped at 0.25 s.
        double dt = Double.isFinite(elapsedSeconds) && elapsedSeconds > 0.0 ? Math.min(elapsedSeconds, 0.25) : 1.0 / 20.0;
        // The substep count keeps each substep at or below MAX_SUBSTEP: a dt of 0.02 gives
        // ceil(2.4) = 3 substeps of about 0.0067 s each.
        int substeps = Math.max(1, (int) Math.ceil(dt / MAX_SUBSTEP));
        double step = dt / substeps;
        var target = targets(input);
        for (int i = 0; i < substeps; i++) {
            rightFront.advance(target.rightFront(), step, FRONT_MIN_REST, FRONT_MAX_SWING);
            leftFront.advance(target.leftFront(), step, FRONT_MIN_REST, FRONT_MAX_SWING);
            rightHind.advance(target.rightHind(), step, HIND_MIN_REST, HIND_MAX_SWING);
            leftHind.advance(target.leftHind(), step, HIND_MIN_REST, HIND_MAX_SWING);
        }
    }

    public void resetToTarget(MotionInput input) {
        var target = targets(input);
        rightFront.reset(target.rightFront());
        leftFront.reset(target.leftFront());
        rightHind.reset(target.rightHind());
        leftHind.reset(target.leftHind());
        previous = target;
    }

    public LegAngles current() {
        return new LegAngles(rightFront.angle, leftFront.angle, rightHind.angle, leftHind.angle);
    }

    public LegAngles sample(double partialTick) {
        // Blends the angles from before the last step toward the current ones; LegAngles.lerp
        // clamps a partialTick outside 0..1.
        return previous.lerp(current(), partialTick);
    }

    private static MotionInput sanitized(MotionInput input) {
        // Null input behaves like a resting, grounded player, and non-finite numbers become zero
        // before any target math runs.
        if (input == null) return MotionInput.resting();
        return new MotionInput(
                finite(input.horizontalSpeed()),
                finite(input.verticalVelocity()),
                finite(input.verticalAcceleration()),
                finite(input.yawRate()),
                finite(input.pitchRadians()),
                input.onGround(),
                input.fallFlying());
    }

    private static double finite(double value) {
        return Double.isFinite(value) ? value : 0.0;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    private static double smoothStep(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static final class Spring {
        private double angle;
        private double velocity;

        private Spring(double angle) {
            this.angle = angle;
        }

        private void advance(double target, double dt, double min, double max) {
            // Semi-implicit Euler: velocity is updated first, and the new velocity then moves the
            // angle.
            double acceleration = STIFFNESS * (target - angle) - DAMPING * velocity;
            velocity += acceleration * dt;
            angle += velocity * dt;
            // On divergence the leg snaps to its clamped target with zero velocity, so it never
            // keeps a non-finite angle.
            if (!Double.isFinite(angle) || !Double.isFinite(velocity)) {
                angle = clamp(target, min, max);
                velocity = 0.0;
                return;
            }
            // Hitting a bound stops the leg there and drops only the velocity pointing further
            // out, so the spring can still pull it back.
            if (angle <= min) {
                angle = min;
                if (velocity < 0.0) velocity = 0.0;
            } else if (angle >= max) {
                angle = max;
                if (velocity > 0.0) velocity = 0.0;
            }
        }

        private void reset(double target) {
            angle = target;
            velocity = 0.0;
        }
    }
}
