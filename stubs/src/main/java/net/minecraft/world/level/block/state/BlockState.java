// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
	private final Block block;
	private final Map<BooleanProperty, Boolean> values;

	public BlockState(Block block, Map<BooleanProperty, Boolean> values) { this.block = block; this.values = Map.copyOf(values); }
	public Block getBlock() { return block; }
	public boolean is(Block other) { return block == other; }
	/**
	 * A property the state does not hold gives false here, unlike Minecraft, which throws
	 * IllegalArgumentException.
	 */
	public boolean getValue(BooleanProperty property) { return values.getOrDefault(property, false); }
	/**
	 * Setting a property the block lacks adds it here, where Minecraft throws instead.
	 */
	public BlockState setValue(BooleanProperty property, boolean value) { Map<BooleanProperty, Boolean> changed = new HashMap<>(values); changed.put(property, value); return new BlockState(block, changed); }
	public BlockState cycle(BooleanProperty property) { return setValue(property, !getValue(property)); }
	public boolean isAir() { return block.properties().air; }
	public boolean canBeReplaced() { return block.properties().replaceable; }
	public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }
	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
	/**
	 * Ignores level, pos and the collision shape and uses only the block's solid flag.
	 */
	public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return blocksMotion(); }
	public boolean blocksMotion() { return block.properties().solid; }
	@Override public boolean equals(Object other) { return other instanceof BlockState state && state.block == block && state.values.equals(values); }
	@Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
}
