// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	/**
	 * Only an id here, not a particle type.
	 */
	public static final Identifier WITCH = Identifier.withDefaultNamespace("witch");

	private ParticleTypes() {
	}
}
