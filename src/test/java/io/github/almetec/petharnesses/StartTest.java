/*
 * Checks that starting the mod registers its harness item, its three data components and its
 * entity attachment under the mod's own ids. The single test starts the launcher, builds a stack
 * from the item's registry id and compares each registry lookup by identity with the mod's static
 * fields, so an entry under a wrong id, or a second instance, fails assertSame.
 */
package io.github.almetec.petharnesses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.item.ModItems;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void serverStartRegistersTheHarnessItsComponentsAndTheLink() {
        // Started first so that every registry lookup below sees the mod's entries.
        FabricLauncher.start();
        ItemStack harness = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("pet_harnesses:pet_harness")));
        assertSame(ModItems.PET_HARNESS, harness.getItem());
        // The harness never stacks and equips to the legs slot, which is where the other tests
        // read the worn harness back.
        assertEquals(1, harness.getMaxStackSize());
        assertEquals(EquipmentSlot.LEGS, harness.get(DataComponents.EQUIPPABLE).slot());
        assertEquals(PetHarnesses.id("pet_harness"), harness.get(DataComponents.ITEM_MODEL));
        assertSame(ModComponents.HARNESS_LINK, component("harness_link"));
        assertSame(ModComponents.CAPTURED_PET, component("captured_pet"));
        assertSame(ModComponents.PET_RENDER_DATA, component("pet_render_data"));
        assertSame(ModAttachments.PET_LINK, AttachmentRegistry.get(PetHarnesses.id("pet_link")));
    }

    /**
     * Returns Object because the caller only compares identities, never uses the component type.
     */
    private static Object component(String name) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(PetHarnesses.id(name));
    }
}
