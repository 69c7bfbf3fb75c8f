package io.github.almetec.petharnesses;

import io.github.almetec.petharnesses.item.ModItems;

import java.util.UUID;

import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** A started mod on a stand-in server: a stone floor, a player and the player's tamed wolf with a collar. */
public final class TestWorld {
    /**
     * Field initialisers run in order, so the server must exist before level is taken from it.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;
    public final Wolf wolf;

    public TestWorld() {
        // The mod is started before any block or entity is made, so the mod's hooks and registries
        // are in place.
        FabricLauncher.start();
        // This lays an inclusive 13 by 13 stone floor at y = -1, from -6 to 6 on x and z, so
        // anything placed at y = 0 stands on it.
        fill(-6, -1, -6, 6, -1, 6, Blocks.STONE);
        player = player("Alex");
        wolf = wolf(player);
    }

    public ServerPlayer player(String name) {
        ServerPlayer newPlayer = new ServerPlayer(level, UUID.randomUUID(), name);
        // The player stands at the centre of block (0, 0), the one column that wallIn leaves open.
        newPlayer.snapTo(new Vec3(0.5, 0.0, 0.5), 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(newPlayer);
        return newPlayer;
    }

    public Wolf wolf(LivingEntity owner) {
        Wolf newWolf = EntityTypes.WOLF.create(level);
        // The wolf is placed three blocks east of the player, on the same floor.
        newWolf.snapTo(new Vec3(3.5, 0.0, 0.5), 0.0F, 0.0F);
        // A null owner leaves the wolf untamed, which the tests use for refused wolves and
        // impostor wolves.
        if (owner != null) newWolf.tame(owner);
        // The blue collar is what the render and restore checks look for.
        newWolf.setCollarColor(DyeColor.BLUE);
        level.addFreshEntity(newWolf);
        return newWolf;
    }

    /**
     * Both ends are inclusive; if a lower bound is above its upper bound, nothing is placed.
     */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /** Puts a new harness in the hand and right-clicks the entity with it. */
    public InteractionResult rightClickWithHarness(ServerPlayer clicker, LivingEntity target) {
        clicker.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PET_HARNESS));
        return clicker.interactOn(target, InteractionHand.MAIN_HAND);
    }

    /** Links a harness to the wolf, wears it, and returns the worn harness. */
    public ItemStack carry() {
        // This links first, then uses the linked harness from the hand; the caller gets the stack
        // found in the legs slot afterwards.
        rightClickWithHarness(player, wolf);
        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
        return player.getItemBySlot(EquipmentSlot.LEGS);
    }

    /** Walls the player in two blocks high, leaving only the player's own column. */
    public void wallIn() {
        // This fills a 7 by 7 ring two blocks high at y 0 and 1, then clears only the player's own
        // column, so there is no room next to the player.
        fill(-3, 0, -3, 3, 1, 3, Blocks.STONE);
        fill(0, 0, 0, 0, 1, 0, Blocks.AIR);
    }
}
