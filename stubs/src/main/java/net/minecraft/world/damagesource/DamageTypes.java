// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
	public static final ResourceKey<DamageType> MAGIC = key("magic");
	public static final ResourceKey<DamageType> FALL = key("fall");
	public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
	public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
	public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
	public static final ResourceKey<DamageType> WITHER = key("wither");

	private DamageTypes() {
	}

	private static ResourceKey<DamageType> key(String path) { return new ResourceKey<>(Identifier.withDefaultNamespace("damage_type"), Identifier.withDefaultNamespace(path)); }
}
