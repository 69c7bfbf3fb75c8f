// Stand-in for Minecraft's InventoryMenu: slot 0 result, 1-4 crafting, 5-8 armour, 9-35 inventory, 36-44 hotbar, 45 off-hand.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        SimpleContainer crafting = new SimpleContainer(5);
        for (int slot = 0; slot < 5; slot++) addSlot(new Slot(crafting, slot));
        // Plain slots accept any item here; Minecraft's armour slots take only matching armour.
        for (int armor = 39; armor >= 36; armor--) addSlot(new Slot(inventory, armor));
        for (int slot = 9; slot < 36; slot++) addSlot(new Slot(inventory, slot));
        for (int slot = 0; slot < 9; slot++) addSlot(new Slot(inventory, slot));
        addSlot(new Slot(inventory, 40));
    }
}
