// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A new source per call; Minecraft reuses one for each entity-free kind.
 */
public final class DamageSources {
	public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC, null); }
	public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null); }
	public DamageSource hotFloor() { return new DamageSource(DamageTypes.HOT_FLOOR, null); }
	public DamageSource wither() { return new DamageSource(DamageTypes.WITHER, null); }
	public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
}
