// Stand-in for Minecraft's BlockEntity: saved data at a block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	protected Level level;
	private BlockState blockState;

	protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		if (!type.isValid(state)) {
			throw new IllegalStateException("Invalid block entity state " + state.getBlock() + " at " + pos);
		}
		this.type = type;
		this.worldPosition = pos;
		this.blockState = state;
	}

	public BlockEntityType<?> getType() { return type; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	/**
	 * This only records the position in the level's set of changed block entities; Minecraft marks
	 * the chunk unsaved and updates comparators.
	 */
	public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
	protected abstract void saveAdditional(ValueOutput output);
	protected abstract void loadAdditional(ValueInput input);
	public final CompoundTag saveCustomOnly() { ValueOutput output = new ValueOutput(new CompoundTag()); saveAdditional(output); return output.tag(); }
	public final void loadCustomOnly(CompoundTag tag) { loadAdditional(new ValueInput(tag)); }
	/**
	 * These are abstract here, while Minecraft's defaults give an empty tag and a null packet.
	 */
	public abstract CompoundTag getUpdateTag();
	public abstract ClientboundBlockEntityDataPacket getUpdatePacket();
}
