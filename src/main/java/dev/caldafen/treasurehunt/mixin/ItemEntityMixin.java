/*
 * Reports artifact pickups and item ticks to ArtifactEffectManager. At the start of playerTouch it
 * snapshots an artifact stack and its count. At the end it counts a smaller stack or a removed
 * entity as a pickup and passes the snapshot along.
 */
package dev.caldafen.treasurehunt.mixin;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;
import dev.caldafen.treasurehunt.artifact.ArtifactRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
abstract class ItemEntityMixin {
	@Unique
	private ItemStack moku$beforePickup = ItemStack.EMPTY;

	@Unique
	private int moku$beforeCount;

	@Inject(method = "playerTouch", at = @At("HEAD"))
	private void moku$capturePickup(Player player, CallbackInfo callbackInfo) {
		var stack = ((ItemEntity)(Object)this).getItem();
		// The copy keeps the stack as it was before vanilla shrinks it. Non-artifacts store EMPTY,
		// so the TAIL hook returns early.
		moku$beforePickup = ArtifactRegistry.isArtifact(stack) ? stack.copy() : ItemStack.EMPTY;
		moku$beforeCount = stack.getCount();
	}

	@Inject(method = "playerTouch", at = @At("TAIL"))
	private void moku$afterPickup(Player player, CallbackInfo callbackInfo) {
		if (!(player instanceof ServerPlayer serverPlayer) || moku$beforePickup.isEmpty()) {
			return;
		}

		var self = (ItemEntity)(Object)this;
		// A partial pickup is also reported, with the full earlier stack: if 5 of 5 items lie on
		// the ground and 3 are taken, the snapshot passed on still has 5.
		if (self.getItem().getCount() < moku$beforeCount || self.isRemoved()) {
			ArtifactEffectManager.onPickup(serverPlayer, moku$beforePickup);
		}
		moku$beforePickup = ItemStack.EMPTY;
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void moku$tickArtifact(CallbackInfo callbackInfo) {
		// Runs after vanilla's tick, for every item entity, on each tick.
		ArtifactEffectManager.onItemTick((ItemEntity)(Object)this);
	}
}
