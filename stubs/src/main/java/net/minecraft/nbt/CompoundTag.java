// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void putBoolean(String key, boolean value) { values.put(key, value); }
	public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean value ? value : fallback; }
	public void putInt(String key, int value) { values.put(key, value); }
	public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer value ? value : fallback; }
	public void putFloat(String key, float value) { values.put(key, value); }
	public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float value ? value : fallback; }
	public void put(String key, Object value) { values.put(key, value); }
	public Object get(String key) { return values.get(key); }
	/**
	 * Copies values shallowly, so nested objects are shared, unlike Minecraft, which copies each
	 * nested tag.
	 */
	public CompoundTag copy() { CompoundTag copy = new CompoundTag(); copy.values.putAll(values); return copy; }
	@Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }
	@Override public int hashCode() { return values.hashCode(); }
}
