/*
 * Holds one angle per leg and blends two sets component by component for partial-tick rendering.
 */
package io.github.almetec.petharnesses.physics;

/** Swing angle of each leg, in radians. */
public record LegAngles(double rightFront, double leftFront, double rightHind, double leftHind) {
    public LegAngles lerp(LegAngles next, double fraction) {
        // The fraction is clamped to 0..1, and a non-finite fraction is treated as 0, so the
        // result never goes past either set.
        double alpha = clamp(fraction, 0.0, 1.0);
        return new LegAngles(
                rightFront + (next.rightFront - rightFront) * alpha,
                leftFront + (next.leftFront - leftFront) * alpha,
                rightHind + (next.rightHind - rightHind) * alpha,
                leftHind + (next.leftHind - leftHind) * alpha);
    }

    private static double clamp(double value, double min, double max) {
        return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : min;
    }
}
