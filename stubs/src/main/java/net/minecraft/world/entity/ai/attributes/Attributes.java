// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0D);
	public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.1D);
	public static final Attribute BLOCK_INTERACTION_RANGE = new Attribute("block_interaction_range", 4.5D);
	public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 1.0D);

	private Attributes() {
	}
}
