package dev.caldafen.treasurehunt.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds the item shown on a pedestal and the yaw it is drawn at. Both are saved with the block and
 * sent to clients for PedestalRenderer.
 */
public class PedestalBlockEntity extends BlockEntity {
	/**
	 * Starts as EMPTY rather than null, so the isEmpty checks in PedestalBlock hold on a fresh
	 * pedestal.
	 */
	private ItemStack displayedItem = ItemStack.EMPTY;
	private float displayYaw;

	public PedestalBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlocks.PEDESTAL_BLOCK_ENTITY, pos, state);
	}

	public ItemStack getDisplayedItem() {
		return displayedItem;
	}

	public float getDisplayYaw() {
		return displayYaw;
	}

	/**
	 * Marks the block entity changed and sends the new item to clients; flag 3 also updates
	 * neighbours.
	 */
	public void setDisplayedItem(ItemStack stack, float yaw) {
		displayedItem = stack;
		displayYaw = yaw;
		setChanged();
		// level is null until the block entity sits in a world, as with copies built directly.
		// Then only the fields change.
		if (level != null) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
		}
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		// OPTIONAL_CODEC also writes an empty stack, which a cleared pedestal holds.
		output.store("item", ItemStack.OPTIONAL_CODEC, displayedItem);
		output.putFloat("yaw", displayYaw);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		// Missing keys load as an empty item and yaw 0, the same as a fresh pedestal.
		displayedItem = input.read("item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
		displayYaw = input.getFloatOr("yaw", 0.0F);
	}

	@Override
	public CompoundTag getUpdateTag() {
		// Clients get the same item and yaw as a save, which is what the renderer reads.
		return saveCustomOnly();
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
