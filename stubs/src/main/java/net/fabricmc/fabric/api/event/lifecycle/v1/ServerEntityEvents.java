// Stand-in for Fabric API's ServerEntityEvents: EQUIPMENT_CHANGE.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ServerEntityEvents {
    public static final Event<EquipmentChange> EQUIPMENT_CHANGE = new Event<>(listeners -> (entity, slot, previous, current) ->
            listeners.forEach(listener -> listener.onChange(entity, slot, previous, current)));

    private ServerEntityEvents() {}

    @FunctionalInterface
    public interface EquipmentChange {
        void onChange(LivingEntity entity, EquipmentSlot slot, ItemStack previous, ItemStack current);
    }
}
