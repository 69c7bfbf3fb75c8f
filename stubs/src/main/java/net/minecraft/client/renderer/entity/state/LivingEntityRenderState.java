// Stand-in for Minecraft's LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

/**
 * Keeps just five of Minecraft's fields.
 */
public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
    public float scale = 1.0F;
    public float ageScale = 1.0F;
    public boolean isBaby;
}
