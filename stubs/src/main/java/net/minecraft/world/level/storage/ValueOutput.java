// Stand-in for Minecraft's ValueOutput: writes into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

public record ValueOutput(CompoundTag tag) {
	public void putInt(String key, int value) { tag.putInt(key, value); }
	public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
	public void putFloat(String key, float value) { tag.putFloat(key, value); }
	public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.encode(value)); }
}
