/*
 * Checks how a carrying harness's components are encoded: saved and reloaded through the item
 * codec, synced through stream codecs, rejected when a stored version or schema is not 1, and
 * stripped of the captured pet for the network. Every test starts from a harness freshly worn with
 * its wolf captured.
 */
package io.github.almetec.petharnesses.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.almetec.petharnesses.TestWorld;
import io.github.almetec.petharnesses.network.CapturedPetNetworkSanitizer;

import io.netty.buffer.Unpooled;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CodecsTest {
    private final ItemStack worn = new TestWorld().carry();

    @Test
    void aCarryingHarnessIsSavedAndLoadedWithItsComponents() {
        // Full save and load of the whole stack; render data is compared with matches rather than
        // equals, as it holds an item stack.
        ItemStack loaded = ItemStack.OPTIONAL_CODEC.parse(ItemStack.OPTIONAL_CODEC.encodeStart(worn).getOrThrow()).getOrThrow();
        assertEquals(worn.get(ModComponents.HARNESS_LINK), loaded.get(ModComponents.HARNESS_LINK));
        assertEquals(worn.get(ModComponents.CAPTURED_PET), loaded.get(ModComponents.CAPTURED_PET));
        assertTrue(worn.get(ModComponents.PET_RENDER_DATA).matches(loaded.get(ModComponents.PET_RENDER_DATA)));
    }

    @Test
    void theLinkAndRenderDataAreSyncedThroughTheirStreamCodecs() {
        HarnessLink link = worn.get(ModComponents.HARNESS_LINK);
        PetRenderData render = worn.get(ModComponents.PET_RENDER_DATA);
        // One buffer carries all three values, so they are decoded in the order they were encoded.
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ModAttachments.PET_LINK.syncCodec().encode(buffer, link);
        PetRenderData.STREAM_CODEC.encode(buffer, render);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, worn);
        assertEquals(link, ModAttachments.PET_LINK.syncCodec().decode(buffer));
        assertTrue(render.matches(PetRenderData.STREAM_CODEC.decode(buffer)));
        assertEquals(worn.get(ModComponents.CAPTURED_PET), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer).get(ModComponents.CAPTURED_PET));
    }

    @Test
    void onlyVersionAndSchemaOneAreLoaded() {
        CompoundTag captured = (CompoundTag) CapturedPetData.CODEC.encodeStart(worn.get(ModComponents.CAPTURED_PET)).getOrThrow();
        // Each check takes a valid encoding, changes only its version or schema field and expects
        // parsing to fail.
        captured.putInt("version", 2);
        assertTrue(CapturedPetData.CODEC.parse(captured).isError());
        CompoundTag render = (CompoundTag) PetRenderData.CODEC.encodeStart(worn.get(ModComponents.PET_RENDER_DATA)).getOrThrow();
        render.putInt("schema", 0);
        assertTrue(PetRenderData.CODEC.parse(render).isError());
        CompoundTag link = (CompoundTag) HarnessLink.CODEC.encodeStart(worn.get(ModComponents.HARNESS_LINK)).getOrThrow();
        link.putInt("version", 2);
        assertTrue(HarnessLink.CODEC.parse(link).isError());
    }

    @Test
    void theNetworkCopyDropsOnlyTheCapturedPet() {
        // The network copy keeps the link and the render data, so the client can still draw the
        // wolf without receiving its saved entity data.
        DataComponentPatch patch = CapturedPetNetworkSanitizer.forNetwork(worn.getComponentsPatch());
        assertNull(patch.get(ModComponents.CAPTURED_PET));
        assertNotNull(patch.get(ModComponents.HARNESS_LINK));
        assertNotNull(patch.get(ModComponents.PET_RENDER_DATA));
    }
}
