/*
 * Attaches four artifact fields to every server player and exposes them through
 * ArtifactPlayerData, which other code reaches by casting a ServerPlayer. The fields are loaded
 * from and saved to the player's save data under fixed keys. restoreFrom copies them to the
 * replacement player, except the contract flag, which is reset. Ground jumps are reported to
 * ArtifactEffectManager.
 */
package dev.caldafen.treasurehunt.mixin;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;
import dev.caldafen.treasurehunt.artifact.ArtifactPlayerData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
abstract class ServerPlayerMixin implements ArtifactPlayerData {
	@Unique
	private int moku$dollTicks;

	@Unique
	private boolean moku$dollTriggered;

	@Unique
	private boolean moku$contractActive;

	@Unique
	private boolean moku$seenCosmicDream;

	/**
	 * TAIL runs after vanilla has applied the jump.
	 */
	@Inject(method = "jumpFromGround", at = @At("TAIL"))
	private void moku$afterGroundJump(CallbackInfo callbackInfo) {
		ArtifactEffectManager.onJump((ServerPlayer)(Object)this);
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void moku$readArtifactData(ValueInput input, CallbackInfo callbackInfo) {
		// The defaults let saves without these keys load as zero or false.
		moku$dollTicks = input.getIntOr("MokuTreasureDollTicks", 0);
		moku$dollTriggered = input.getBooleanOr("MokuTreasureDollTriggered", false);
		moku$contractActive = input.getBooleanOr("MokuTreasureContractActive", false);
		moku$seenCosmicDream = input.getBooleanOr("MokuTreasureSeenCosmicDream", false);
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void moku$writeArtifactData(ValueOutput output, CallbackInfo callbackInfo) {
		// Keys must match the read keys exactly; renaming only one would silently reset that value
		// on the next load.
		output.putInt("MokuTreasureDollTicks", moku$dollTicks);
		output.putBoolean("MokuTreasureDollTriggered", moku$dollTriggered);
		output.putBoolean("MokuTreasureContractActive", moku$contractActive);
		output.putBoolean("MokuTreasureSeenCosmicDream", moku$seenCosmicDream);
	}

	@Inject(method = "restoreFrom", at = @At("TAIL"))
	private void moku$copyArtifactData(ServerPlayer oldPlayer, boolean alive, CallbackInfo callbackInfo) {
		// The cast holds because this mixin makes every ServerPlayer implement ArtifactPlayerData.
		var old = (ArtifactPlayerData)oldPlayer;
		// Copied whatever the alive flag is, so doll state survives a death.
		moku$dollTicks = old.moku$getDollTicks();
		moku$dollTriggered = old.moku$isDollTriggered();
		// The contract is not carried over to the new player instance.
		moku$contractActive = false;
		moku$seenCosmicDream = old.moku$hasSeenCosmicDream();
	}

	/**
	 * The accessors do no checks; any int, including a negative one, is stored as given.
	 */
	@Override
	public int moku$getDollTicks() {
		return moku$dollTicks;
	}

	@Override
	public void moku$setDollTicks(int ticks) {
		moku$dollTicks = ticks;
	}

	@Override
	public boolean moku$isDollTriggered() {
		return moku$dollTriggered;
	}

	@Override
	public void moku$setDollTriggered(boolean triggered) {
		moku$dollTriggered = triggered;
	}

	@Override
	public boolean moku$isContractActive() {
		return moku$contractActive;
	}

	@Override
	public void moku$setContractActive(boolean active) {
		moku$contractActive = active;
	}

	@Override
	public boolean moku$hasSeenCosmicDream() {
		return moku$seenCosmicDream;
	}

	@Override
	public void moku$setSeenCosmicDream(boolean seen) {
		moku$seenCosmicDream = seen;
	}
}
