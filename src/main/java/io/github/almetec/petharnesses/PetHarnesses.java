/*
 * Fabric entry point that registers the mod's components, attachments and items, then its entity
 * interaction and equipment lifecycle hooks, and builds identifiers in the mod's namespace.
 */
package io.github.almetec.petharnesses;

import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.lifecycle.HarnessEntityInteraction;
import io.github.almetec.petharnesses.lifecycle.HarnessEquipmentLifecycle;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

public final class PetHarnesses implements ModInitializer {
    public static final String MOD_ID = "pet_harnesses";

    /**
     * Prefixes the path with the mod namespace, so id("carried_wolf") yields
     * pet_harnesses:carried_wolf.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModComponents.register();
        ModAttachments.register();
        ModItems.register();
        HarnessEntityInteraction.register();
        HarnessEquipmentLifecycle.register();
    }
}
