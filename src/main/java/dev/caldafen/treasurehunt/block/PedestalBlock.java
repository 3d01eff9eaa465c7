package dev.caldafen.treasurehunt.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A display stand for one item, kept in its PedestalBlockEntity.
 */
public class PedestalBlock extends Block implements EntityBlock {
	public PedestalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new PedestalBlockEntity(pos, state);
	}

	/**
	 * An empty pedestal takes one of the held item, turned to face the player. A full one passes,
	 * so the held item is used as usual.
	 */
	@Override
	protected InteractionResult useItemOn(
		ItemStack stack,
		BlockState state,
		Level level,
		BlockPos pos,
		Player player,
		InteractionHand hand,
		BlockHitResult hit
	) {
		// Passing on a missing block entity or an occupied pedestal lets the held item's own use
		// run instead.
		if (!(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || !pedestal.getDisplayedItem().isEmpty()) {
			return InteractionResult.PASS;
		}
		// Only the server changes the pedestal. The client still answers SUCCESS, so both sides
		// agree the click was consumed.
		if (!level.isClientSide()) {
			// split(1) takes one item off the held stack and leaves the rest in hand. The yaw is
			// mirrored: a player yaw of 30 stores 150.
			pedestal.setDisplayedItem(stack.split(1), 180.0F - player.getYRot());
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * With an empty hand the displayed item goes back to the player, or drops when the inventory
	 * is full.
	 */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || pedestal.getDisplayedItem().isEmpty()) {
			return InteractionResult.PASS;
		}
		if (!level.isClientSide()) {
			ItemStack displayed = pedestal.getDisplayedItem();
			// The pedestal is cleared before the stack is handed out, so it is never held in two
			// places.
			pedestal.setDisplayedItem(ItemStack.EMPTY, 0.0F);
			// When add reports it could not take the stack, it is dropped at the player instead.
			if (!player.getInventory().add(displayed)) {
				player.drop(displayed, false);
			}
		}
		return InteractionResult.SUCCESS;
	}
}
