// Stand-in for Minecraft's Player: inventory and menus, game mode, main hand in the selected slot, entity interaction.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(EntityType<?> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public String getScoreboardName() { return name; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    protected void storeItemBySlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setSelectedItem(stack);
        } else {
            super.storeItemBySlot(slot, stack);
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Fabric fires UseEntityCallback from interaction packet handling, not in interactOn; this
        // stub fires it here, before the spectator check.
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
        if (result != InteractionResult.PASS || isSpectator()) return result;
        // Minecraft also restores a creative player's held stack after a successful interaction;
        // this stub does not.
        result = entity.interact(this, hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = getItemInHand(hand);
        return !stack.isEmpty() && entity instanceof LivingEntity living
                ? stack.interactLivingEntity(this, living, hand)
                : InteractionResult.PASS;
    }
}
