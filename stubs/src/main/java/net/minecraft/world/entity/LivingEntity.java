// Stand-in for Minecraft's LivingEntity: health, body rotation, flight and equipment (changes fire EQUIPMENT_CHANGE).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    private boolean fallFlying;
    public float yBodyRot;
    public float yBodyRotO;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    /**
     * No clamping here; Minecraft keeps health between zero and the maximum health.
     */
    public void setHealth(float health) { this.health = health; }
    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public float getPreciseBodyRotation(float partialTick) {
        return (float) Mth.lerp(partialTick, yBodyRotO, yBodyRot);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack previous = getItemBySlot(slot);
        storeItemBySlot(slot, stack);
        // Fires the event at once on each change, whereas Fabric fires it from the entity's tick
        // after comparing the equipment with the previous tick's.
        if (!ItemStack.matches(previous, stack) && !level().isClientSide()) {
            ServerEntityEvents.EQUIPMENT_CHANGE.invoker().onChange(this, slot, previous, stack);
        }
    }

    protected void storeItemBySlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
