// Stand-in for Fabric API's LootTableEvents.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
	public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(listeners -> (table, context, drops) -> listeners.forEach(listener -> listener.modifyLootTableDrops(table, context, drops)));

	private LootTableEvents() {
	}

	@FunctionalInterface
	public interface ModifyDrops {
		void modifyLootTableDrops(Holder<LootTable> table, LootContext context, List<ItemStack> drops);
	}
}
