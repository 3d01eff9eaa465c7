// Stand-in for Minecraft's container menu, here the player's own inventory.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final int containerId;
	public final List<Slot> slots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	public AbstractContainerMenu(int containerId, Inventory inventory) {
		this.containerId = containerId;
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			slots.add(new Slot(inventory, slot));
		}
	}

	public Slot getSlot(int index) { return slots.get(index); }
	public ItemStack getCarried() { return carried; }

	// Button 0 drops the carried stack or one of a thrown slot's stack; button 1 the rest.
	public void clicked(int slotNum, int button, ContainerInput input, Player player) {
		if (input == ContainerInput.PICKUP && slotNum == SLOT_CLICKED_OUTSIDE) {
			player.drop(button == 0 ? carried : carried.split(1), true);
			if (button == 0) {
				carried = ItemStack.EMPTY;
			}
		} else if (input == ContainerInput.PICKUP && slotNum >= 0 && slotNum < slots.size()) {
			ItemStack inSlot = getSlot(slotNum).getItem();
			// A pickup click always swaps the two stacks here; Minecraft merges matching stacks
			// and, with the right button, picks up half or places one.
			getSlot(slotNum).set(carried);
			carried = inSlot;
		} else if (input == ContainerInput.THROW && slotNum >= 0 && slotNum < slots.size() && carried.isEmpty()) {
			ItemStack inSlot = getSlot(slotNum).getItem();
			player.drop(inSlot.split(button == 0 ? 1 : inSlot.getCount()), true);
		}
	}
}
