// Stand-in for Minecraft's CreativeModeTab: its contents come from Fabric's tab event.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public record CreativeModeTab(ResourceKey<CreativeModeTab> key) {
	/**
	 * The list is rebuilt from the Fabric event alone on each call, unlike Minecraft's contents
	 * cached when the tab is built.
	 */
	public List<ItemStack> getDisplayItems() {
		List<ItemStack> items = new ArrayList<>();
		CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(item -> items.add(new ItemStack(item)));
		return items;
	}

	@FunctionalInterface
	public interface Output {
		void accept(Item item);
	}
}
