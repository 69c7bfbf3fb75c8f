/*
 * Checks the client side of the harness: how the player renderer draws a worn harness and a
 * carried wolf, how a linked wolf is shown tethered, and how CarriedWolfRenderPhysics smooths leg
 * angles. Drawing goes through the player renderer's submit into a fresh SubmitNodeCollector, and
 * the tests read the recorded submissions in order: their model, texture, tint, draw order and
 * render state. The physics tests call sample directly with a player key, a pet id, a whole tick
 * and a partial tick, and check when the angles jump to new targets, integrate, reset or are
 * evicted.
 */
package io.github.almetec.petharnesses.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.almetec.petharnesses.TestWorld;
import io.github.almetec.petharnesses.client.ClientRenderDataKeys;
import io.github.almetec.petharnesses.client.PetHarnessesClient;
import io.github.almetec.petharnesses.client.model.CarriedWolfModel;
import io.github.almetec.petharnesses.client.model.CarriedWolfRenderState;
import io.github.almetec.petharnesses.client.model.PlayerLederhosenModel;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.component.PetRenderData;
import io.github.almetec.petharnesses.item.ModItems;
import io.github.almetec.petharnesses.physics.CarriedWolfPhysics;
import io.github.almetec.petharnesses.physics.LegAngles;
import io.github.almetec.petharnesses.physics.MotionInput;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Submission;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from its own world
     * with a player and a tamed, blue-collared wolf.
     */
    private final TestWorld world = new TestWorld();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?, ?>> renderers = EntityRenderers.createEntityRenderers(context);
    /**
     * The player renderer; both harness layers hang off it.
     */
    private final AvatarRenderer avatars = (AvatarRenderer) renderers.get(EntityTypes.PLAYER);

    @Test
    void clientStartRegistersModelLayersAndPlayerLayers() {
        new CarriedWolfModel(context.bakeLayer(PetHarnessesClient.CARRIED_WOLF_LAYER));
        new PlayerLederhosenModel(context.bakeLayer(PetHarnessesClient.PLAYER_LEDERHOSEN_LAYER));
        // The order matters: the lederhosen layer comes before the carried-wolf layer.
        assertEquals(List.of(PlayerLederhosenRenderLayer.class, CarriedWolfRenderLayer.class),
                avatars.layers().stream().map(Object::getClass).toList());
    }

    @Test
    void theWornHarnessIsDrawnAsLederhosen() {
        AvatarRenderState bare = avatars.createRenderState(world.player, 0.0F);
        assertEquals(false, bare.getData(ClientRenderDataKeys.HARNESS_EQUIPPED));
        // With the legs slot empty, the player submits nothing here at all.
        assertTrue(draw(bare).isEmpty());

        world.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.PET_HARNESS));
        AvatarRenderState worn = avatars.createRenderState(world.player, 0.0F);
        assertEquals(true, worn.getData(ClientRenderDataKeys.HARNESS_EQUIPPED));
        List<Submission> drawn = draw(worn);
        // One submission only: the lederhosen model with the harness texture.
        assertEquals(1, drawn.size());
        assertInstanceOf(PlayerLederhosenModel.class, drawn.getFirst().model());
        assertEquals("pet_harnesses:textures/entity/lederhosen_harness.png", drawn.getFirst().renderType().texture().toString());

        // Invisibility hides the lederhosen even though the harness is still worn.
        world.player.setInvisible(true);
        assertTrue(draw(avatars.createRenderState(world.player, 0.0F)).isEmpty());
    }

    @Test
    void theCarriedWolfIsDrawnWithItsCollarThenTheHarness() {
        // carry links the wolf, wears the harness and captures the wolf into it.
        ItemStack worn = world.carry();
        List<Submission> drawn = draw(avatars.createRenderState(world.player, 0.0F));
        // Index 0 is not inspected; 1 is the wolf body with the wolf's own texture, 2 the collar
        // tinted with the collar colour, 3 the harness overlay.
        assertEquals(4, drawn.size());
        assertEquals(world.wolf.getTexture(), drawn.get(1).renderType().texture());
        assertEquals(DyeColor.BLUE.getTextureDiffuseColor(), drawn.get(2).tintColor());
        assertEquals("minecraft:textures/entity/wolf/wolf_collar.png", drawn.get(2).renderType().texture().toString());
        // The body shares order 0 with the first submission, the collar draws at order 1 above it
        // and the harness at 2 on top of both.
        assertEquals(List.of(0, 0, 1, 2), drawn.stream().map(Submission::order).toList());
        assertEquals("pet_harnesses:textures/entity/carried_wolf_square_i_harness.png",
                drawn.get(3).renderType().texture().toString());

        PetRenderData render = worn.get(ModComponents.PET_RENDER_DATA);
        // Rebuilds the render data with no collar colour, keeping the pet id and texture.
        worn.set(ModComponents.PET_RENDER_DATA, new PetRenderData(1, render.petId(), render.texture(), Optional.empty(),
                ItemStack.EMPTY));
        List<String> textures = draw(avatars.createRenderState(world.player, 0.0F)).stream()
                .map(submission -> submission.renderType().texture().path()).toList();
        // With no collar the collar pass is skipped, leaving three submissions.
        assertEquals(3, textures.size());
        assertTrue(textures.stream().noneMatch(texture -> texture.endsWith("wolf_collar.png")));
    }

    @Test
    void theCarriedWolfsLegsSwingWhenThePlayerJumps() {
        world.carry();
        world.player.setOnGround(true);
        // Standing on the ground gives the baseline leg angles.
        LegAngles standing = drawnLegs();
        world.player.setOnGround(false);
        // Leaves the ground with an upward speed of 0.42; each server tick below feeds that motion
        // into the leg physics.
        world.player.setDeltaMovement(new Vec3(0.0, 0.42, 0.0));
        LegAngles rising = standing;
        for (int tick = 0; tick < 10; tick++) {
            world.server.tickServer();
            rising = drawnLegs();
            // On every tick the drawn angles must stay inside the physics' rest-to-swing bounds
            // for the front and hind legs.
            assertWithin(rising.rightFront(), CarriedWolfPhysics.FRONT_MIN_REST, CarriedWolfPhysics.FRONT_MAX_SWING);
            assertWithin(rising.leftHind(), CarriedWolfPhysics.HIND_MIN_REST, CarriedWolfPhysics.HIND_MAX_SWING);
        }
        // After ten rising ticks the right front leg sits more than 0.3 above its standing angle.
        assertTrue(rising.rightFront() > standing.rightFront() + 0.3);
    }

    @Test
    void aLinkedWolfIsTetheredToItsOwnerWhileTheOwnerIsThere() {
        // Only linking, not carrying, so the wolf stays in the world and gets a leash state.
        world.rightClickWithHarness(world.player, world.wolf);
        WolfRenderer wolves = (WolfRenderer) renderers.get(EntityTypes.WOLF);
        List<EntityRenderState.LeashState> leashes = wolves.createRenderState(world.wolf, 0.0F).leashStates;
        assertEquals(1, leashes.size());
        assertTrue(leashes.getFirst().slack);
        // The leash is slack and ends exactly at the owner's rope hold point.
        assertEquals(0.0, leashes.getFirst().end.distanceTo(world.player.getRopeHoldPosition(0.0F)), 1e-9);

        world.player.discard();
        // Once the owner is gone the wolf gets no leash state at all: null, not an empty list.
        assertNull(wolves.createRenderState(world.wolf, 0.0F).leashStates);
    }

    @Test
    void renderPhysicsIntegratesOnlyWholeTickAdvances() {
        var physics = new CarriedWolfRenderPhysics();
        UUID pet = UUID.randomUUID();
        MotionInput rising = new MotionInput(0.0, 0.4, 0.0, 0.0, 0.0, false, false);
        LegAngles rest = CarriedWolfPhysics.targets(MotionInput.resting());
        // Seeds player 1's entry at tick 100 with the resting input.
        physics.sample(1, pet, 100, 0.0, MotionInput.resting());
        // Same whole tick, only the partial tick moves: nothing is integrated, so the rising input
        // still yields the rest angles.
        assertEquals(rest, physics.sample(1, pet, 100, 1.0, rising));
        // Tick 101 is one whole tick on, so one step of the rising input moves the legs off rest.
        assertNotEquals(rest, physics.sample(1, pet, 101, 1.0, rising));
        // A different pet id under the same player key restarts the entry, giving the rest targets
        // again.
        assertEquals(rest, physics.sample(1, UUID.randomUUID(), 102, 1.0, MotionInput.resting()));
    }

    @Test
    void renderPhysicsResetsAfterAGapOrAStepBack() {
        var physics = new CarriedWolfRenderPhysics();
        UUID pet = UUID.randomUUID();
        MotionInput rising = new MotionInput(0.0, 0.4, 0.0, 0.0, 0.0, false, false);
        LegAngles target = CarriedWolfPhysics.targets(rising);
        physics.sample(1, pet, 100, 0.0, MotionInput.resting());
        // A jump from tick 100 to 121, a gap of 21 ticks, is not integrated: the entry resets
        // straight to the targets of the new input.
        assertEquals(target, physics.sample(1, pet, 121, 0.0, rising));
        physics.sample(1, pet, 122, 0.0, MotionInput.resting());
        // Going back from tick 122 to 110 resets the same way.
        assertEquals(target, physics.sample(1, pet, 110, 0.0, rising));
    }

    @Test
    void renderPhysicsDropsStaleAndOldestEntries() {
        var physics = new CarriedWolfRenderPhysics();
        UUID pet = UUID.randomUUID();
        physics.sample(1, pet, 0, 0.0, MotionInput.resting());
        // Player 1 last sampled at tick 0 is more than STALE_ENTRY_TICKS old by now, so sampling
        // player 2 drops it.
        physics.sample(2, pet, CarriedWolfRenderPhysics.STALE_ENTRY_TICKS + 1, 0.0, MotionInput.resting());
        assertTrue(!physics.hasEntry(1) && physics.hasEntry(2));
        // Adds MAX_ENTRIES more players at the same tick, one more than the cap allows with player
        // 2 still held.
        for (int player = 3; player < 3 + CarriedWolfRenderPhysics.MAX_ENTRIES; player++) {
            physics.sample(player, pet, CarriedWolfRenderPhysics.STALE_ENTRY_TICKS + 1, 0.0, MotionInput.resting());
        }
        assertEquals(CarriedWolfRenderPhysics.MAX_ENTRIES, physics.entryCount());
        // The first-inserted entry, player 2, is the one dropped; player 3 stays.
        assertTrue(!physics.hasEntry(2) && physics.hasEntry(3));
    }

    /** The submitted angles are floats: allow their rounding. */
    private static void assertWithin(double angle, double min, double max) {
        // Widens both bounds by 1e-6 so float rounding of a bound value still passes.
        assertTrue(angle >= min - 1e-6 && angle <= max + 1e-6, () -> angle + " outside " + min + ".." + max);
    }

    /**
     * A fresh collector per call, so its submissions are only those of this one draw, in submit
     * order.
     */
    private List<Submission> draw(AvatarRenderState state) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        avatars.submit(state, new PoseStack(), collector);
        return collector.submissions();
    }

    private LegAngles drawnLegs() {
        // Submission 1 is the carried-wolf body; its render state holds the four leg angles.
        var state = (CarriedWolfRenderState) draw(avatars.createRenderState(world.player, 0.0F)).get(1).state();
        return new LegAngles(state.rightFrontAngle, state.leftFrontAngle, state.rightHindAngle, state.leftHindAngle);
    }
}
