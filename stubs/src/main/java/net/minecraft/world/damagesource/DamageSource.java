// Stand-in for Minecraft's DamageSource: a damage type, its attacker and the attacker's weapon.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record DamageSource(ResourceKey<DamageType> type, Entity causingEntity) {
	public Entity getEntity() { return causingEntity; }
	public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
	public ItemStack getWeaponItem() { return causingEntity instanceof LivingEntity living ? living.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND) : ItemStack.EMPTY; }
}
