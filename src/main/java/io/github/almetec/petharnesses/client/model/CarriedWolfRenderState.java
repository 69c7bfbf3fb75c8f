/*
 * Wolf render state extended with four leg pitch angles in radians, defaulting to the resting pose
 * CarriedWolfModel bakes for each leg.
 */
package io.github.almetec.petharnesses.client.model;

import net.minecraft.client.renderer.entity.state.WolfRenderState;

public final class CarriedWolfRenderState extends WolfRenderState {
    public float rightFrontAngle = 1.0908308F;
    public float leftFrontAngle = 0.3926991F;
    public float rightHindAngle = 1.0471976F;
    public float leftHindAngle = 0.5235988F;
}
