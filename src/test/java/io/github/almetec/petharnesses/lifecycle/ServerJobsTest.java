/*
 * Drives the harness through a running world: linking and unlinking by right click, refusals,
 * capturing the wolf into the worn harness, and putting it back down when the harness leaves the
 * legs slot, is dropped or its wearer dies. Each test gets a fresh TestWorld and reaches a
 * carrying state through carry, then moves the harness and ticks the server, which is when most
 * restores happen. assertRestored checks that the same wolf came back: its UUID, owner, collar,
 * link attachment and a spot on the floor near the player.
 */
package io.github.almetec.petharnesses.lifecycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.almetec.petharnesses.TestWorld;
import io.github.almetec.petharnesses.component.CapturedPetData;
import io.github.almetec.petharnesses.component.HarnessLink;
import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.transaction.WolfCaptureTransaction;

import java.util.Optional;

import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class ServerJobsTest {
    private final TestWorld world = new TestWorld();

    @Test
    void rightClickLinksThenUnlinksTheWolf() {
        // The first click links: the harness and the wolf's attachment hold the same owner and pet
        // ids.
        assertEquals(InteractionResult.SUCCESS, world.rightClickWithHarness(world.player, world.wolf));
        ItemStack harness = world.player.getItemInHand(InteractionHand.MAIN_HAND);
        HarnessLink link = harness.get(ModComponents.HARNESS_LINK);
        assertEquals(world.player.getUUID(), link.ownerId());
        assertEquals(world.wolf.getUUID(), link.petId());
        assertEquals(link, world.wolf.getAttached(ModAttachments.PET_LINK));
        // Linking does not order the wolf to sit.
        assertFalse(world.wolf.isOrderedToSit());

        // A second click with the same linked harness unlinks both sides.
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(world.wolf, InteractionHand.MAIN_HAND));
        assertNull(harness.get(ModComponents.HARNESS_LINK));
        assertNull(world.wolf.getAttached(ModAttachments.PET_LINK));
    }

    @Test
    void rightClickRefusesWolvesThatCannotBeLinked() {
        Wolf untamed = world.wolf(null);
        Wolf baby = world.wolf(world.player);
        baby.setAge(-24000);
        Wolf leashed = world.wolf(world.player);
        leashed.setLeashedTo(world.player);
        Wolf othersWolf = world.wolf(world.player("Sam"));
        // Untamed, baby, leashed and other players' wolves are all refused.
        for (Wolf refused : new Wolf[] {untamed, baby, leashed, othersWolf}) {
            assertEquals(InteractionResult.FAIL, world.rightClickWithHarness(world.player, refused));
        }
        world.rightClickWithHarness(world.player, world.wolf);
        // The held harness is already linked, so a second wolf is refused.
        assertEquals(InteractionResult.FAIL, world.player.interactOn(world.wolf(world.player), InteractionHand.MAIN_HAND));
        // Clicking a player, or clicking as a spectator, passes rather than fails.
        assertEquals(InteractionResult.PASS, world.rightClickWithHarness(world.player, world.player("Kim")));
        world.player.setGameMode(GameType.SPECTATOR);
        assertEquals(InteractionResult.PASS, world.rightClickWithHarness(world.player, world.wolf(world.player)));
    }

    @Test
    void sneakUseClearsTheLinkButNotWhileCarrying() {
        world.rightClickWithHarness(world.player, world.wolf);
        ItemStack harness = world.player.getItemInHand(InteractionHand.MAIN_HAND);
        world.player.setShiftKeyDown(true);
        // Sneak-use clears a link while no wolf is carried.
        assertEquals(InteractionResult.SUCCESS, harness.use(world.level, world.player, InteractionHand.MAIN_HAND));
        assertFalse(harness.has(ModComponents.HARNESS_LINK));

        world.player.setShiftKeyDown(false);
        ItemStack worn = world.carry();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, worn);
        world.player.setShiftKeyDown(true);
        // While the harness holds a wolf, sneak-use fails and the link stays.
        assertEquals(InteractionResult.FAIL, worn.use(world.level, world.player, InteractionHand.MAIN_HAND));
        assertTrue(worn.has(ModComponents.HARNESS_LINK));
    }

    @Test
    void wearingTheLinkedHarnessCarriesTheWolf() {
        ItemStack worn = world.carry();
        CapturedPetData captured = worn.get(ModComponents.CAPTURED_PET);
        assertEquals(world.wolf.getUUID(), captured.petId());
        // The captured entity data carries the wolf's own link attachment, equal to the harness's
        // link.
        assertEquals(worn.get(ModComponents.HARNESS_LINK), captured.entityData().getCompound("fabric:attachments")
                .flatMap(attachments -> ModAttachments.PET_LINK.persistenceCodec()
                        .parse(attachments.get("pet_harnesses:pet_link")).result()).orElseThrow());
        PetRenderData render = worn.get(ModComponents.PET_RENDER_DATA);
        assertEquals(world.wolf.getTexture(), render.texture());
        assertEquals(Optional.of(DyeColor.BLUE), render.collarColor());
        assertTrue(world.wolf.isRemoved());
        // The wolf is removed and can no longer be found anywhere on the server.
        assertNull(WolfCaptureTransaction.findEntity(world.server, world.wolf.getUUID()));
    }

    @Test
    void aLeashedWolfIsNotCarried() {
        world.rightClickWithHarness(world.player, world.wolf);
        // Leashed after linking, so wearing the harness must not capture it.
        world.wolf.setLeashedTo(world.player);
        world.player.getItemInHand(InteractionHand.MAIN_HAND).use(world.level, world.player, InteractionHand.MAIN_HAND);
        world.server.tickServer();
        assertFalse(world.player.getItemBySlot(EquipmentSlot.LEGS).has(ModComponents.CAPTURED_PET));
        assertSame(world.wolf, world.level.getEntity(world.wolf.getUUID()));
    }

    @Test
    void takingTheHarnessOffPutsTheSameWolfDown() {
        ItemStack worn = world.carry();
        HarnessLink link = worn.get(ModComponents.HARNESS_LINK);
        // Emptying the legs slot and moving the harness into the inventory restores the wolf by
        // the next tick.
        world.player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        world.player.getInventory().add(worn);
        world.server.tickServer();
        assertRestored(worn, link);
    }

    @Test
    void droppingTheHarnessPutsTheWolfDown() {
        ItemStack worn = world.carry();
        HarnessLink link = worn.get(ModComponents.HARNESS_LINK);
        world.player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        // Dropping the harness into the world restores the wolf as well.
        world.level.addFreshEntity(new ItemEntity(world.level, 0.5, 0.0, 0.5, worn));
        world.server.tickServer();
        assertRestored(worn, link);
    }

    @Test
    void aWalledInPlayerKeepsTheWolfUntilThereIsRoom() {
        ItemStack worn = world.carry();
        // wallIn fills y 0 and 1 within 3 blocks: every placement candidate is stone or has stone
        // above, so no spot is found and the wolf stays in the harness.
        world.wallIn();
        world.player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        world.player.getInventory().add(worn);
        world.server.tickServer();
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
        assertNull(world.level.getEntity(world.wolf.getUUID()));

        // Clearing x 1, z 0 gives air at y 0 over the stone floor: one block from the origin, so
        // the restore there succeeds on the next tick.
        world.fill(1, 0, 0, 1, 1, 0, Blocks.AIR);
        world.server.tickServer();
        assertRestored(worn, worn.get(ModComponents.HARNESS_LINK));
    }

    @Test
    void aWolfThatTakesThePetsPlaceFirstIsAConflictAndTheRestoreIsRetried() {
        ItemStack worn = world.carry();
        Wolf impostor = world.wolf(null);
        // As a restore runs, the hook adds an untamed wolf under the pet's UUID, so the restore
        // finds another entity holding it.
        Runnable stop = HarnessEquipmentLifecycle.observeRestoresForTest(player -> {
            impostor.setUUID(world.wolf.getUUID());
            world.level.addFreshEntity(impostor);
        });
        world.player.getInventory().add(worn);
        world.player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        // Unhooks before checking, so the retry below sees no impostor.
        stop.run();
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
        assertSame(impostor, world.level.getEntity(world.wolf.getUUID()));
        impostor.discard();
        world.server.tickServer();
        // Once the impostor is gone, a single tick retries the restore and it succeeds.
        assertRestored(worn, worn.get(ModComponents.HARNESS_LINK));
    }

    @Test
    void deathPutsTheWolfDownBeforeTheDrops() {
        ItemStack worn = world.carry();
        HarnessLink link = worn.get(ModComponents.HARNESS_LINK);
        world.player.die(new DamageSource());
        // The wolf is back before the drops, and the dropped item entity holds that same harness.
        assertRestored(worn, link);
        assertTrue(itemEntityHolds(worn));
    }

    @Test
    void deathIsCancelledWhenTheWolfCannotBePutDown() {
        ItemStack worn = world.carry();
        world.wallIn();
        world.player.setHealth(0.0F);
        world.player.die(new DamageSource());
        // With no place to put the wolf, death is cancelled: health becomes 1 and the harness
        // stays worn with its wolf.
        assertEquals(1.0F, world.player.getHealth());
        assertSame(worn, world.player.getItemBySlot(EquipmentSlot.LEGS));
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
        assertFalse(itemEntityHolds(worn));
    }

    @Test
    void keepInventoryLeavesTheWolfCarriedThroughDeath() {
        world.level.getGameRules().set(GameRules.KEEP_INVENTORY, true);
        ItemStack worn = world.carry();
        world.player.die(new DamageSource());
        // With keepInventory the harness passes to the respawned player with the wolf still inside
        // and no wolf in the level.
        var respawned = world.server.getPlayerList().respawn(world.player, false);
        world.server.tickServer();
        assertSame(worn, respawned.getItemBySlot(EquipmentSlot.LEGS));
        assertTrue(worn.has(ModComponents.CAPTURED_PET));
        assertNull(world.level.getEntity(world.wolf.getUUID()));
    }

    @Test
    void creativeSlotPacketsCannotCopyAnOccupiedHarness() {
        ItemStack worn = world.carry();
        world.player.setGameMode(GameType.CREATIVE);
        ItemStack copy = new ItemStack(ModItems.PET_HARNESS);
        copy.set(ModComponents.HARNESS_LINK, worn.get(ModComponents.HARNESS_LINK));
        // A creative slot packet with a copy holding a carrying harness's link is refused and the
        // slot stays empty.
        world.player.connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket((short) 36, copy));
        assertTrue(world.player.inventoryMenu.getSlot(36).getItem().isEmpty());

        ItemStack plain = new ItemStack(ModItems.PET_HARNESS);
        world.player.connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket((short) 36, plain));
        // A plain harness is accepted as the very stack sent.
        assertSame(plain, world.player.inventoryMenu.getSlot(36).getItem());
    }

    private void assertRestored(ItemStack harness, HarnessLink link) {
        Entity restored = world.level.getEntity(link.petId());
        assertTrue(restored instanceof Wolf);
        Wolf wolf = (Wolf) restored;
        assertTrue(wolf.isOwnedBy(world.player));
        assertEquals(DyeColor.BLUE, wolf.getCollarColor());
        assertEquals(link, wolf.getAttached(ModAttachments.PET_LINK));
        // y 0 is the top of the stone floor at y -1, and 4.5 covers a spot up to three blocks
        // around.
        assertEquals(0.0, wolf.position().y);
        assertTrue(wolf.position().distanceTo(world.player.position()) < 4.5);
        assertFalse(harness.has(ModComponents.CAPTURED_PET));
        assertEquals(link, harness.get(ModComponents.HARNESS_LINK));
    }

    private boolean itemEntityHolds(ItemStack stack) {
        for (Entity entity : world.level.getAllEntities()) {
            // Matches by identity, so it finds that exact harness stack, not an equal copy.
            if (entity instanceof ItemEntity item && item.getItem() == stack) return true;
        }
        return false;
    }
}
