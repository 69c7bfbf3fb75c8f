// Stand-in for Minecraft's ItemStack: an item, a count and the components set on top of the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

    /**
     * This stub writes items and component types as identifier strings, where the game writes them
     * as var-int registry network ids, so the bytes differ from the game's.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buffer) {
            int count = ByteBufCodecs.VAR_INT.decode(buffer);
            if (count <= 0) return EMPTY;
            ItemStack stack = new ItemStack(item(ByteBufCodecs.STRING_UTF8.decode(buffer)), count);
            for (int size = ByteBufCodecs.VAR_INT.decode(buffer); size > 0; size--) {
                DataComponentType<?> type = componentType(ByteBufCodecs.STRING_UTF8.decode(buffer));
                stack.patch.put(type, type.streamCodec().decode(buffer));
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            ByteBufCodecs.VAR_INT.encode(buffer, stack.isEmpty() ? 0 : stack.count);
            if (stack.isEmpty()) return;
            ByteBufCodecs.STRING_UTF8.encode(buffer, BuiltInRegistries.ITEM.getKey(stack.item).toString());
            ByteBufCodecs.VAR_INT.encode(buffer, stack.patch.size());
            stack.patch.forEach((type, value) -> {
                ByteBufCodecs.STRING_UTF8.encode(buffer, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
                encodeComponent(buffer, type, value);
            });
        }
    };

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * getItem returns null for an empty stack in this stub, whereas the game returns Items.AIR, so
     * the game's callers can use getItem() on EMPTY without a null check.
     */
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * An empty stack matches no item in this stub, while in the game is(Items.AIR) holds for empty
     * stacks.
     */
    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getMaxStackSize() {
        Integer size = get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        return (T) (patch.containsKey(type) ? patch.get(type) : item.defaultComponent(type));
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (isEmpty()) throw new IllegalStateException("Cannot set a component on an empty stack");
        return (T) patch.put(type, Objects.requireNonNull(value));
    }

    /**
     * In this stub, remove only drops the patched value, so get then falls back to the item's
     * default; in the game, removing a default component records the removal and get returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) {
        return (T) patch.remove(type);
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(patch);
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return item.interactLivingEntity(this, player, target, hand);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return item.use(level, player, hand);
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        if (first == second || first.isEmpty() && second.isEmpty()) return true;
        return !first.isEmpty() && !second.isEmpty() && first.item == second.item && first.count == second.count
                && first.patch.equals(second.patch);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + BuiltInRegistries.ITEM.getKey(item) + " " + patch.keySet().stream()
                .map(BuiltInRegistries.DATA_COMPONENT_TYPE::getKey).toList();
    }

    private static DataResult<Object> encode(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (stack.isEmpty()) return DataResult.success(tag);
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tag.putInt("count", stack.count);
        CompoundTag components = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.patch.entrySet()) {
            DataResult<Object> encoded = encodeComponent(entry.getKey(), entry.getValue());
            if (encoded.isError()) return encoded;
            components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString(), encoded.getOrThrow());
        }
        tag.put("components", components);
        return DataResult.success(tag);
    }

    private static DataResult<ItemStack> decode(Object value) {
        if (!(value instanceof CompoundTag tag)) return DataResult.error(() -> "Not an item stack: " + value);
        if (!tag.contains("id")) return DataResult.success(EMPTY);
        Item item = item(tag.getStringOr("id", ""));
        if (item == null) return DataResult.error(() -> "Unknown item: " + tag.getStringOr("id", ""));
        // This stub accepts any int count, including 0, where the game's codec rejects counts
        // outside 1 to 99.
        ItemStack stack = new ItemStack(item, tag.getInt("count").orElse(1));
        CompoundTag components = tag.getCompound("components").orElseGet(CompoundTag::new);
        for (String key : components.keySet()) {
            DataComponentType<?> type = componentType(key);
            if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + key);
            DataResult<?> decoded = type.codec().parse(components.get(key));
            if (decoded.isError()) return DataResult.error(decoded::message);
            stack.patch.put(type, decoded.getOrThrow());
        }
        return DataResult.success(stack);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    private static DataComponentType<?> componentType(String id) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<Object> encodeComponent(DataComponentType<T> type, Object value) {
        return type.codec() == null
                ? DataResult.error(() -> "Component is not persistent: " + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type))
                : type.codec().encodeStart((T) value);
    }

    @SuppressWarnings("unchecked")
    private static <T> void encodeComponent(RegistryFriendlyByteBuf buffer, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buffer, (T) value);
    }
}
