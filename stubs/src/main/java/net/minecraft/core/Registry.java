// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
	private final ResourceKey<Registry<T>> key;
	private final Map<Identifier, T> values = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new IdentityHashMap<>();

	public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.values.putIfAbsent(id, value) != null) {
			throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.identifier());
		}
		registry.ids.put(value, id);
		return value;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { return register(registry, key.identifier(), value); }
	public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(values.get(id)); }
	/**
	 * Gives null for an unknown id, even for items and blocks, where Minecraft's defaulted
	 * registries give their default entry.
	 */
	public T getValue(Identifier id) { return values.get(id); }
	public Identifier getKey(T value) { return ids.get(value); }
}
