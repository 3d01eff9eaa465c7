// Stand-in for Minecraft's Inventory: 36 slots and a selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
	private int selected;

	/**
	 * Counts only the 36 main slots; Minecraft's inventory also includes armor and off-hand slots.
	 */
	public int getContainerSize() { return items.size(); }
	public ItemStack getItem(int slot) { return items.get(slot); }
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
	public ItemStack getSelectedItem() { return items.get(selected); }
	public int getSelectedSlot() { return selected; }

	public int getFreeSlot() {
		for (int slot = 0; slot < items.size(); slot++) {
			if (items.get(slot).isEmpty()) {
				return slot;
			}
		}
		return -1;
	}

	// Fills matching stacks first, then empty slots; true when any of the stack moved in.
	public boolean add(ItemStack stack) {
		int before = stack.getCount();
		// Scans slots in order; Minecraft tries the selected and off-hand stacks before the rest.
		for (ItemStack held : items) {
			if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.getCount() < held.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
				held.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = getFreeSlot(); !stack.isEmpty() && slot >= 0; slot = getFreeSlot()) {
			items.set(slot, stack.split(stack.getMaxStackSize()));
		}
		return stack.getCount() < before;
	}

	public ItemStack removeFromSelected(boolean all) {
		ItemStack selectedItem = getSelectedItem();
		return selectedItem.isEmpty() ? ItemStack.EMPTY : selectedItem.split(all ? selectedItem.getCount() : 1);
	}

	public void replaceWith(Inventory other) {
		for (int slot = 0; slot < items.size(); slot++) {
			items.set(slot, other.items.get(slot).copy());
		}
		selected = other.selected;
	}
}
