// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

import java.util.List;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE;

    public static final List<EquipmentSlot> VALUES = List.of(values());
}
