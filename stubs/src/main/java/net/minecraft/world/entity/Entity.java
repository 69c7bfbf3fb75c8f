// Stand-in for Minecraft's Entity: identity, level, position, motion, flags, riding, Fabric attachments, save and load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final String ATTACHMENTS = "fabric:attachments";
    private static int nextId;

    private final EntityType<?> type;
    private final int id = ++nextId;
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Entity vehicle;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean invisible;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public ProblemReporter.PathElement problemPath() { return () -> "entity " + uuid; }

    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void snapTo(Vec3 target, float yRot, float xRot) {
        setPos(target.x, target.y, target.z);
        xo = target.x;
        yo = target.y;
        zo = target.z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, position.x), Mth.lerp(partialTick, yo, position.y),
                Mth.lerp(partialTick, zo, position.z));
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0.0, type.eyeHeight(), 0.0);
    }

    public Vec3 getRopeHoldPosition(float partialTick) {
        return getPosition(partialTick).add(0.0, type.eyeHeight() * 0.7, 0.0);
    }

    public Vec3 getLeashOffset(float partialTick) {
        return new Vec3(0.0, type.eyeHeight(), type.width() * 0.4);
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag; Minecraft also takes the entity out of its level and drops its
     * passengers.
     */
    public void discard() { removed = true; }

    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }

    public boolean startRiding(Entity target) {
        // Fails while already riding, whereas Minecraft first dismounts the entity from its
        // current vehicle and then mounts it.
        if (vehicle != null || target == this) return false;
        vehicle = target;
        target.passengers.add(this);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> attachment) {
        return (A) attachments.get(attachment);
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> attachment, A value) {
        return value == null ? removeAttached(attachment) : (A) attachments.put(attachment, value);
    }

    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> attachment) {
        return (A) attachments.remove(attachment);
    }

    /**
     * Writes only the id, UUID, subclass data and attachments; Minecraft also saves position,
     * motion, rotation, passengers and flags.
     */
    public boolean save(TagValueOutput output) {
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (removed || key == null || type == EntityTypes.PLAYER) return false;
        output.putString("id", key.toString());
        output.putIntArray("UUID", UUIDUtil.uuidToIntArray(uuid));
        addAdditionalSaveData(output);
        CompoundTag saved = new CompoundTag();
        attachments.forEach((attachment, value) -> saveAttachment(saved, attachment, value));
        if (!saved.keySet().isEmpty()) output.store(ATTACHMENTS, CompoundTag.CODEC, saved);
        return true;
    }

    /**
     * Reads back only the UUID, subclass data and attachments, never the position or motion.
     */
    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        readAdditionalSaveData(input);
        ValueInput saved = input.childOrEmpty(ATTACHMENTS);
        for (String name : saved.keySet()) {
            AttachmentType<?> attachment = AttachmentRegistry.get(Identifier.parse(name));
            if (attachment != null && attachment.persistenceCodec() != null) {
                saved.read(name, attachment.persistenceCodec()).ifPresent(value -> attachments.put(attachment, value));
            }
        }
    }

    protected void addAdditionalSaveData(TagValueOutput output) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    @SuppressWarnings("unchecked")
    private static <A> void saveAttachment(CompoundTag saved, AttachmentType<A> attachment, Object value) {
        if (attachment.persistenceCodec() == null) return;
        saved.put(attachment.identifier().toString(), attachment.persistenceCodec().encodeStart((A) value).getOrThrow());
    }
}
