// Stand-in for Minecraft's ItemEntity: a stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int pickupDelay;
	private int age;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public void setNoPickUpDelay() { pickupDelay = 0; }

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0) {
			pickupDelay--;
		}
		// Lies still here; Minecraft's item entities fall and merge with nearby matching stacks.
		if (++age >= 6000 || item.isEmpty()) {
			discard();
		}
	}

	// Moves what fits into the player's inventory; an emptied entity is removed.
	public void playerTouch(Player player) {
		if (pickupDelay == 0 && !isRemoved() && player.getInventory().add(item) && item.isEmpty()) {
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) { output.store("Item", ItemStack.OPTIONAL_CODEC, item); }

	@Override
	protected void readAdditionalSaveData(ValueInput input) { item = input.read("Item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY); }
}
