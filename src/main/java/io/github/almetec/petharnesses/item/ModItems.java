/*
 * Registers the pet harness item under the mod's "pet_harness" id, stacking to
 * HarnessDefinition.MAX_STACK_SIZE, equippable in the LEGS slot and drawn with the matching item
 * model.
 */
package io.github.almetec.petharnesses.item;

import io.github.almetec.petharnesses.PetHarnesses;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

public final class ModItems {
    public static final ResourceKey<Item> PET_HARNESS_KEY =
            ResourceKey.create(BuiltInRegistries.ITEM.key(), PetHarnesses.id("pet_harness"));
    public static final HarnessItem PET_HARNESS = Registry.register(
            BuiltInRegistries.ITEM, PET_HARNESS_KEY,
            new HarnessItem(new Item.Properties()
                    .setId(PET_HARNESS_KEY)
                    .stacksTo(HarnessDefinition.MAX_STACK_SIZE)
                    .equippable(EquipmentSlot.LEGS)
                    .component(DataComponents.ITEM_MODEL, PetHarnesses.id("pet_harness"))
            )
    );
    private ModItems() {}
    /**
     * Has no body; calling it forces class initialization, which runs the static registration
     * above once.
     */
    public static void register() {}
}
