// Stand-in for Minecraft's RegistryAccess: handed to serialization; the stand-in codecs use the built-in registries.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
