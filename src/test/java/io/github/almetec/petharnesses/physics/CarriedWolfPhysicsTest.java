/*
 * Checks the leg-angle physics of a carried wolf. It covers the static targets mapping from a
 * MotionInput to four leg angles, the clamped springs that are stepped and then sampled, and the
 * fallback to the rest pose for NaN, infinite or null input. REST and SWUNG put every leg at the
 * low or the high end of the range the spring test checks, so the equality asserts need targets to
 * return those constants exactly.
 */
package io.github.almetec.petharnesses.physics;

import static io.github.almetec.petharnesses.physics.CarriedWolfPhysics.FRONT_MAX_SWING;
import static io.github.almetec.petharnesses.physics.CarriedWolfPhysics.FRONT_MIN_REST;
import static io.github.almetec.petharnesses.physics.CarriedWolfPhysics.HIND_MAX_SWING;
import static io.github.almetec.petharnesses.physics.CarriedWolfPhysics.HIND_MIN_REST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CarriedWolfPhysicsTest {
    private static final LegAngles REST = new LegAngles(FRONT_MIN_REST, FRONT_MIN_REST, HIND_MIN_REST, HIND_MIN_REST);
    private static final LegAngles SWUNG = new LegAngles(FRONT_MAX_SWING, FRONT_MAX_SWING, HIND_MAX_SWING, HIND_MAX_SWING);

    @Test
    void targetsFollowTheMotion() {
        assertEquals(REST, CarriedWolfPhysics.targets(MotionInput.resting()));
        LegAngles running = CarriedWolfPhysics.targets(new MotionInput(1.4, 0.0, 0.0, 0.0, 0.0, true, false));
        assertTrue(running.rightFront() > FRONT_MIN_REST && running.rightHind() > HIND_MIN_REST);
        assertEquals(SWUNG, CarriedWolfPhysics.targets(new MotionInput(0.0, 0.0, 0.1, 0.0, 0.0, false, false)));
        assertEquals(SWUNG, CarriedWolfPhysics.targets(new MotionInput(0.1, -0.5, 0.0, 0.0, 0.0, false, true)));
        // Only the first value differs from the line above, 1.6 instead of 0.1; with the last flag
        // set, that alone turns a full swing into the rest pose.
        assertEquals(REST, CarriedWolfPhysics.targets(new MotionInput(1.6, -0.5, 0.0, 0.0, 0.0, false, true)));
        LegAngles turning = CarriedWolfPhysics.targets(new MotionInput(0.0, 0.0, 0.0, 1.0, 0.0, true, false));
        // A turn moves the two sides in opposite senses: the right front angle exceeds the left,
        // while the right hind angle falls below the left.
        assertTrue(turning.rightFront() > turning.leftFront() && turning.rightHind() < turning.leftHind());
    }

    @Test
    void springsStayWithinTheirLimits() {
        var physics = new CarriedWolfPhysics();
        MotionInput rising = new MotionInput(0.0, 0.5, 0.5, 2.0, 1.5, false, false);
        for (int step = 0; step < 200; step++) {
            // step % 7 < 3 drives the springs with the rising input on steps 0, 1 and 2 of every
            // seven and releases them on the other four, so the limits are checked both while
            // pushed and while settling.
            physics.step(step % 7 < 3 ? rising : MotionInput.resting(), 0.25);
            LegAngles angles = physics.sample(0.5);
            assertTrue(angles.rightFront() >= FRONT_MIN_REST && angles.rightFront() <= FRONT_MAX_SWING);
            assertTrue(angles.leftFront() >= FRONT_MIN_REST && angles.leftFront() <= FRONT_MAX_SWING);
            assertTrue(angles.rightHind() >= HIND_MIN_REST && angles.rightHind() <= HIND_MAX_SWING);
            assertTrue(angles.leftHind() >= HIND_MIN_REST && angles.leftHind() <= HIND_MAX_SWING);
        }
    }

    @Test
    void nonFiniteInputCountsAsRest() {
        double nan = Double.NaN;
        assertEquals(REST, CarriedWolfPhysics.targets(new MotionInput(nan, nan, nan, Double.POSITIVE_INFINITY, nan, true, false)));
        assertEquals(REST, CarriedWolfPhysics.targets(null));
        var physics = new CarriedWolfPhysics();
        // A NaN time step on a fresh instance and a NaN sample point must still give exactly the
        // rest pose.
        physics.step(MotionInput.resting(), nan);
        assertEquals(REST, physics.sample(nan));
    }
}
