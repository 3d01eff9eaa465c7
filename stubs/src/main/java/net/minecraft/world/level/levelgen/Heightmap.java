// Stand-in for Minecraft's Heightmap types.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	private Heightmap() {
	}

	public enum Types {
		WORLD_SURFACE(state -> !state.isAir()),
		/**
		 * Unlike Minecraft, leaves are not excluded.
		 */
		MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() || state.is(Blocks.WATER) || state.is(Blocks.LAVA));

		public final Predicate<BlockState> counts;

		Types(Predicate<BlockState> counts) { this.counts = counts; }
	}
}
