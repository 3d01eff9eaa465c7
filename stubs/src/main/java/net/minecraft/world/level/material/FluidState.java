// Stand-in for Minecraft's FluidState: a fluid, as a source block or not.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid type, boolean source) {
	public Fluid getType() { return type; }
	public boolean is(TagKey<Fluid> tag) { return tag.members().contains(type); }
	public boolean isSource() { return source; }
}
