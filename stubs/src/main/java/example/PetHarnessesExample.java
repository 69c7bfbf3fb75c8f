// Stand-in for the game's part in one short session: starts the loader stand-in, then links, carries, draws and sets down a wolf.
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.almetec.petharnesses.component.ModAttachments;
import io.github.almetec.petharnesses.component.ModComponents;
import io.github.almetec.petharnesses.item.ModItems;

import java.util.UUID;

import net.fabricmc.loader.impl.launch.FabricLauncher;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class PetHarnessesExample {
    private PetHarnessesExample() {}

    public static void main(String[] args) {
        FabricLauncher.start();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID(), "Alex");
        player.snapTo(new Vec3(0.5, 0.0, 0.5), 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        Wolf wolf = EntityTypes.WOLF.create(level);
        wolf.snapTo(new Vec3(2.5, 0.0, 0.5), 0.0F, 0.0F);
        wolf.tame(player);
        wolf.setCollarColor(DyeColor.LIME);
        level.addFreshEntity(wolf);
        System.out.println("1. Stone floor, player Alex at " + player.position() + ", tamed wolf " + wolf.getUUID()
                + " with a " + wolf.getCollarColor() + " collar at " + wolf.position());

        ItemStack harness = new ItemStack(ModItems.PET_HARNESS);
        player.setItemInHand(InteractionHand.MAIN_HAND, harness);
        System.out.println("2. Right-click the wolf holding the harness: " + player.interactOn(wolf, InteractionHand.MAIN_HAND)
                + "\n   harness link: " + harness.get(ModComponents.HARNESS_LINK)
                + "\n   wolf link:    " + wolf.getAttached(ModAttachments.PET_LINK));

        harness.use(level, player, InteractionHand.MAIN_HAND);
        server.tickServer();
        ItemStack worn = player.getItemBySlot(EquipmentSlot.LEGS);
        System.out.println("3. Wear it in the legs slot and tick: wolf still in the level: " + (level.getEntity(wolf.getUUID()) != null)
                + "\n   harness holds the wolf: " + worn.get(ModComponents.CAPTURED_PET).entityData()
                + "\n   and its looks: " + worn.get(ModComponents.PET_RENDER_DATA));

        AvatarRenderer players = (AvatarRenderer) EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context())
                .get(EntityTypes.PLAYER);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        players.submit(players.createRenderState(player, 0.0F), new PoseStack(), collector);
        System.out.println("4. Draw one frame of the player; submitted:");
        for (SubmitNodeCollector.Submission submission : collector.submissions()) {
            System.out.printf("   order %d: %s, %s, tint %08X%n", submission.order(), submission.model().getClass().getSimpleName(),
                    submission.renderType().texture(), submission.tintColor());
        }

        player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        player.getInventory().add(worn);
        server.tickServer();
        Wolf back = (Wolf) level.getEntity(wolf.getUUID());
        System.out.println("5. Take it off into the inventory and tick: wolf " + back.getUUID() + " stands at " + back.position()
                + "\n   owned by Alex: " + back.isOwnedBy(player) + ", collar " + back.getCollarColor()
                + ", link " + back.getAttached(ModAttachments.PET_LINK)
                + "\n   harness still linked: " + worn.get(ModComponents.HARNESS_LINK) + ", carrying: " + worn.has(ModComponents.CAPTURED_PET));
    }
}
