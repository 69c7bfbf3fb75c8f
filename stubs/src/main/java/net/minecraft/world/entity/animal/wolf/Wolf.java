// Stand-in for Minecraft's Wolf: tameness and owner (who sits it by right-clicking), age, leash, collar, body armour and variant texture, saved and loaded.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;

public class Wolf extends LivingEntity {
    private EntityReference<LivingEntity> owner;
    private int age;
    private DyeColor collarColor = DyeColor.RED;
    private Identifier variant = Identifier.withDefaultNamespace("pale");
    private Entity leashHolder;
    private boolean orderedToSit;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public void tame(LivingEntity newOwner) {
        owner = new EntityReference<>(newOwner.getUUID());
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Toggles sitting whatever the owner holds; Minecraft's wolf first lets food heal it, dye
        // recolour the collar and armour be equipped.
        if (!isOwnedBy(player)) return InteractionResult.PASS;
        orderedToSit = !orderedToSit;
        return InteractionResult.SUCCESS;
    }

    public boolean isOrderedToSit() { return orderedToSit; }
    public boolean isTame() { return owner != null; }
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.getUUID().equals(entity.getUUID()); }
    public boolean isBaby() { return age < 0; }
    public void setAge(int age) { this.age = age; }
    public boolean isLeashed() { return leashHolder != null; }
    public Entity getLeashHolder() { return leashHolder; }
    public void setLeashedTo(Entity holder) { leashHolder = holder; }
    public DyeColor getCollarColor() { return collarColor; }
    public void setCollarColor(DyeColor color) { collarColor = color; }
    public ItemStack getBodyArmorItem() { return getItemBySlot(EquipmentSlot.BODY); }

    /**
     * There is no angry texture here; Minecraft shows a third texture for an angry wolf.
     */
    public Identifier getTexture() {
        return Identifier.withDefaultNamespace(
                "textures/entity/wolf/wolf_" + variant.path() + (isTame() ? "_tame" : "") + ".png");
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        if (owner != null) output.putIntArray("Owner", UUIDUtil.uuidToIntArray(owner.getUUID()));
        output.putInt("Age", age);
        output.store("CollarColor", DyeColor.CODEC, collarColor);
        output.store("variant", Identifier.CODEC, variant);
        if (!getBodyArmorItem().isEmpty()) output.store("body_armor_item", ItemStack.OPTIONAL_CODEC, getBodyArmorItem());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        owner = input.read("Owner", UUIDUtil.CODEC).map(EntityReference<LivingEntity>::new).orElse(null);
        age = input.getIntOr("Age", 0);
        collarColor = input.read("CollarColor", DyeColor.CODEC).orElse(DyeColor.RED);
        variant = input.read("variant", Identifier.CODEC).orElse(variant);
        storeItemBySlot(EquipmentSlot.BODY, input.read("body_armor_item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
    }
}
