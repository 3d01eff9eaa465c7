// Stand-in for Minecraft's SaplingBlock: stands on dirt or grass.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SaplingBlock extends Block {
	public SaplingBlock(BlockBehaviour.Properties properties) { super(properties); }

	@Override
	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		BlockState soil = level.getBlockState(pos.below());
		// Only grass and dirt count; Minecraft accepts the whole dirt tag and farmland.
		return soil.is(Blocks.GRASS_BLOCK) || soil.is(Blocks.DIRT);
	}
}
