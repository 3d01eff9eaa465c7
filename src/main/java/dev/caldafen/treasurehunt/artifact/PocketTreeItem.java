/*
 * Makes an artifact that plants an oak sapling where the player clicks, without being used up.
 */
package dev.caldafen.treasurehunt.artifact;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PocketTreeItem extends ArtifactItem {
	public PocketTreeItem(ArtifactDefinition definition, Item.Properties properties) {
		super(definition, properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos clicked = context.getClickedPos();
		BlockState clickedState = level.getBlockState(clicked);
		// A replaceable clicked block such as tall grass is planted over; otherwise the sapling
		// goes in the block beside the clicked face.
		BlockPos target = clickedState.canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
		BlockState sapling = Blocks.OAK_SAPLING.defaultBlockState();

		// A null player skips the permission check; FAIL stops the use entirely.
		if (context.getPlayer() != null
			&& !context.getPlayer().mayUseItemAt(target, context.getClickedFace(), context.getItemInHand())) {
			return InteractionResult.FAIL;
		}
		// The target must itself be replaceable, which covers the neighbour case, and the sapling
		// must be able to survive there, so it needs suitable ground below.
		if (!level.getBlockState(target).canBeReplaced() || !sapling.canSurvive(level, target)) {
			return InteractionResult.PASS;
		}

		// Only the server changes the world; the client still returns SUCCESS, and the stack is
		// left as is.
		if (!level.isClientSide()) {
			level.setBlock(target, sapling, 11);
			level.playSound(null, target, SoundEvents.GRASS_PLACE, SoundSource.BLOCKS, 1.0F, 0.8F);
		}
		return InteractionResult.SUCCESS;
	}
}
