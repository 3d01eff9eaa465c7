// Stand-in for Minecraft's LootTable: a table with no pools of its own, then Fabric's drop hook.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

public record LootTable(ResourceKey<LootTable> key) {
	public List<ItemStack> getRandomItems(LootContext context) {
		List<ItemStack> drops = new ArrayList<>();
		LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(new Holder.Reference<>(key, this), context, drops);
		return drops;
	}
}
