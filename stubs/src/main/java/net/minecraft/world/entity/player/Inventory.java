// Stand-in for Minecraft's Inventory: 36 item slots, then the player's feet, legs, chest, head and off-hand equipment.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    private final Player player;
    private final ItemStack[] items = new ItemStack[36];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    void setSelectedItem(ItemStack stack) {
        items[selected] = stack;
    }

    @Override
    public int getContainerSize() {
        return items.length + EQUIPMENT.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < items.length ? items[slot] : player.getItemBySlot(EQUIPMENT[slot - items.length]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.length) {
            items[slot] = stack;
        } else {
            player.setItemSlot(EQUIPMENT[slot - items.length], stack);
        }
    }

    /**
     * Puts the whole stack into the first empty slot, whereas Minecraft first merges it into
     * matching stacks and may split it.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return true;
            }
        }
        return false;
    }

    public void dropAll() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (stack.isEmpty()) continue;
            setItem(slot, ItemStack.EMPTY);
            // Spawns each stack at the player's exact position; Minecraft's drop throws it with a
            // random spread.
            var position = player.position();
            player.level().addFreshEntity(new ItemEntity(player.level(), position.x, position.y, position.z, stack));
        }
    }

    public void replaceWith(Inventory other) {
        for (int slot = 0; slot < getContainerSize(); slot++) setItem(slot, other.getItem(slot));
        selected = other.selected;
    }
}
