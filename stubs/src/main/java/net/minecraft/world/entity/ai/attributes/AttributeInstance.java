// Stand-in for Minecraft's AttributeInstance: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class AttributeInstance {
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final double baseValue;

	public AttributeInstance(Attribute attribute) { baseValue = attribute.defaultValue(); }
	public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }
	public void removeModifier(Identifier id) { modifiers.remove(id); }

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
		}
	}

	// Added values come first; multiplied-base modifiers then add a share of that sum.
	public double getValue() {
		double value = baseValue;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
				value += modifier.amount();
			}
		}
		double result = value;
		for (AttributeModifier modifier : modifiers.values()) {
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
				result += value * modifier.amount();
			}
		}
		// Unclamped here; Minecraft's attributes clamp the result to their allowed range.
		return result;
	}
}
