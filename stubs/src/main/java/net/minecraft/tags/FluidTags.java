// Stand-in for Minecraft's FluidTags.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Fixed members; Minecraft loads tag contents from data packs.
 */
public final class FluidTags {
	public static final TagKey<Fluid> WATER = new TagKey<>(Identifier.withDefaultNamespace("water"), Set.of(Fluids.WATER));

	private FluidTags() {
	}
}
