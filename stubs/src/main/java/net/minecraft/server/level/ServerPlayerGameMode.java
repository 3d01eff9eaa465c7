// Stand-in for Minecraft's ServerPlayerGameMode: a player's use of items and blocks.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ServerPlayerGameMode {
	private final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public InteractionResult useItem(ServerPlayer user, ServerLevel level, ItemStack stack, InteractionHand hand) { return stack.use(level, user, hand); }

	// Fabric's callback goes first, then the block with the item, the block with an empty hand, and the item.
	public InteractionResult useItemOn(ServerPlayer user, ServerLevel level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		InteractionResult result = UseBlockCallback.EVENT.invoker().interact(user, level, hand, hit);
		if (result != InteractionResult.PASS) {
			return result;
		}
		// Skips Minecraft's sneaking and spectator checks, so the block is always tried before the
		// item.
		BlockState state = level.getBlockState(hit.getBlockPos());
		result = stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND : state.useItemOn(stack, level, user, hand, hit);
		if (result.consumesAction()) {
			return result;
		}
		if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
			result = state.useWithoutItem(level, user, hit);
			if (result.consumesAction()) {
				return result;
			}
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(user, hand, hit));
	}
}
