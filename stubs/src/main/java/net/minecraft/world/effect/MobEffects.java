// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MobEffects {
	public static final Holder<MobEffect> SPEED = register("speed");
	public static final Holder<MobEffect> SLOWNESS = register("slowness");
	public static final Holder<MobEffect> STRENGTH = register("strength");
	public static final Holder<MobEffect> WEAKNESS = register("weakness");
	public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost");
	public static final Holder<MobEffect> REGENERATION = register("regeneration");
	public static final Holder<MobEffect> RESISTANCE = register("resistance");
	public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance");
	public static final Holder<MobEffect> HUNGER = register("hunger");
	public static final Holder<MobEffect> POISON = register("poison");
	public static final Holder<MobEffect> WITHER = register("wither");
	public static final Holder<MobEffect> LEVITATION = register("levitation");
	public static final Holder<MobEffect> LUCK = register("luck");
	public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling");
	public static final Holder<MobEffect> DARKNESS = register("darkness");

	private MobEffects() {
	}

	/**
	 * Builds an unregistered holder; Minecraft registers each effect in its built-in mob effect
	 * registry.
	 */
	private static Holder<MobEffect> register(String path) {
		return new Holder.Reference<>(new ResourceKey<>(Identifier.withDefaultNamespace("mob_effect"), Identifier.withDefaultNamespace(path)), new MobEffect(path));
	}
}
