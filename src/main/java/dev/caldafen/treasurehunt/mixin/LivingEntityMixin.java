/*
 * Injects at the head of LivingEntity.heal and cancels the whole call whenever
 * ArtifactEffectManager.blocksHealing returns true for this entity.
 */
package dev.caldafen.treasurehunt.mixin;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels healing of any kind while an artifact forbids it.
 */
@Mixin(LivingEntity.class)
abstract class LivingEntityMixin {
	@Inject(method = "heal", at = @At("HEAD"), cancellable = true)
	private void moku$beforeHeal(float amount, CallbackInfo callbackInfo) {
		// The cast through Object lets the mixin class refer to itself as the LivingEntity it is
		// applied to.
		if (ArtifactEffectManager.blocksHealing((LivingEntity)(Object)this)) {
			callbackInfo.cancel();
		}
	}
}
