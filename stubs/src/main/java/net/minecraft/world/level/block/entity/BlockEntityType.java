// Stand-in for Minecraft's BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
	private final Factory<? extends T> factory;
	private final Set<Block> validBlocks;

	public BlockEntityType(Factory<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }
	public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
	public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

	@FunctionalInterface
	public interface Factory<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}
}
