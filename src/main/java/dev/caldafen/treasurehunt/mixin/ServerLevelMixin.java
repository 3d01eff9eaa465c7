/*
 * Reports a successful sleep: before wakeUpAllPlayers runs, each player in this level who is still
 * sleeping is passed to ArtifactEffectManager.
 */
package dev.caldafen.treasurehunt.mixin;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
abstract class ServerLevelMixin {
	@Inject(method = "wakeUpAllPlayers", at = @At("HEAD"))
	private void moku$beforeSuccessfulWake(CallbackInfo callbackInfo) {
		var level = (ServerLevel)(Object)this;
		// Hooked at HEAD because the filter relies on isSleeping, which the wake-up that follows
		// is about to change.
		level.players().stream()
			.filter(player -> player.isSleeping())
			.forEach(ArtifactEffectManager::onSuccessfulSleep);
	}
}
