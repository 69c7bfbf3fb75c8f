// Stand-in for Minecraft's WolfRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps only texture, collar and armor fields.
 */
public class WolfRenderState extends LivingEntityRenderState {
    public Identifier texture;
    public DyeColor collarColor;
    public ItemStack bodyArmorItem = ItemStack.EMPTY;
}
