// Stand-in for Minecraft's ValueInput: reads from a CompoundTag.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

public record ValueInput(CompoundTag tag) {
	public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
	public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
	public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
	public <T> Optional<T> read(String key, Codec<T> codec) { return tag.get(key) instanceof JsonElement json ? Optional.of(codec.decode(json)) : Optional.empty(); }
}
