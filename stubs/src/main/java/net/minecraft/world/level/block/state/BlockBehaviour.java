// Stand-in for Minecraft's BlockBehaviour: block properties and the use hooks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) { this.properties = properties; }
	public Properties properties() { return properties; }

	// With an item in hand, a block without its own use lets the empty-hand use run.
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	public static final class Properties {
		public ResourceKey<Block> id;
		public boolean air;
		public boolean replaceable;
		public boolean solid = true;
		public boolean occludes = true;

		public static Properties of() { return new Properties(); }

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties copy = new Properties();
			copy.air = block.properties.air;
			copy.replaceable = block.properties.replaceable;
			copy.solid = block.properties.solid;
			copy.occludes = block.properties.occludes;
			return copy;
		}

		public Properties setId(ResourceKey<Block> key) { id = key; return this; }
		public Properties noOcclusion() { occludes = false; return this; }
		/**
		 * This also marks the block replaceable and without collision; Minecraft's air() sets only
		 * the air flag.
		 */
		public Properties air() { air = true; return replaceable().noCollision(); }
		public Properties replaceable() { replaceable = true; return this; }
		/**
		 * Occlusion stays on here; Minecraft's noCollision also turns occlusion off.
		 */
		public Properties noCollision() { solid = false; return this; }
	}
}
