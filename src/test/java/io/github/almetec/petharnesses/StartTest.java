package io.github.almetec.petharnesses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.item.ModItems;

import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void serverStartRegistersTheHarness() {
        FabricLauncher.start();
        assertEquals(ModItems.PET_HARNESS, BuiltInRegistries.ITEM.getValue(Identifier.parse("pet_harnesses:pet_harness")));
        assertEquals(ModComponents.HARNESS_LINK, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse("pet_harnesses:harness_link")));
    }
}
