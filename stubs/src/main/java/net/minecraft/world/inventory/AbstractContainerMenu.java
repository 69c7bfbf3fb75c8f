// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu and the stack held on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    /**
     * Unlike Minecraft, assigns no index, returns nothing.
     */
    protected void addSlot(Slot slot) {
        slots.add(slot);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }
}
