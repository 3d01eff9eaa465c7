/*
 * Tests loot, saved data and creative tabs. Artifacts are added to woodland mansion loot once each
 * per world. The found state and a stored Nether position survive a save and reload, and an empty
 * data file loads as nothing found. The tabs list the artifacts and the pedestals.
 */
package dev.caldafen.treasurehunt.artifact;

import static dev.caldafen.treasurehunt.artifact.ArtifactRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.caldafen.treasurehunt.TestWorld;
import dev.caldafen.treasurehunt.block.ModBlocks;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.junit.jupiter.api.Test;

class LootAndTabsTest {
	@Test
	void mansionAddsEachArtifactOnceAndTheWorldKeepsIt() {
		var world = new TestWorld();
		// 3000 bonus chest rolls give nothing. 3000 mansion rolls give exactly twelve drops, all
		// different artifacts, so none repeats.
		assertEquals(List.of(), roll(world, "chests/spawn_bonus_chest"));
		var drops = roll(world, "chests/woodland_mansion");
		assertEquals(12, drops.size());
		assertEquals(Set.of(STRANGE_MASK, TENGU_MASK, COUNTS_HAT, EVIL_APPLE, STRANGE_DOLL, EVIL_CONTRACT, EVIL_DOLL,
			FEARFUL_DOLL, FINGER_NECKLACE, SINGING_DREAMCATCHER, WIZARDS_HAT, WARLOCKS_HAT), Set.copyOf(drops));
		TreasureSavedData.get(world.server).setNetherSafe(new BlockPos(4, 70, -2));
		// Saving and reopening the same directory keeps the Nether position and the found
		// artifacts, so the reloaded mansion table yields none.
		world.server.saveAll();
		var loaded = new TestWorld(world.directory);
		assertEquals(new BlockPos(4, 70, -2), TreasureSavedData.get(loaded.server).netherSafe());
		assertEquals(List.of(), roll(loaded, "chests/woodland_mansion"));
	}

	@Test
	void dataSavedWithoutFieldsLoadsEmpty() throws Exception {
		var world = new TestWorld();
		// A data file holding only an empty JSON object must load with no Nether position and no
		// artifact found.
		var file = world.directory.resolve("data/moku_treasure_hunt/treasure_state.json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{}");
		var data = TreasureSavedData.get(new TestWorld(world.directory).server);
		assertNull(data.netherSafe());
		assertTrue(allItems().stream().noneMatch(item -> data.isArtifactFound(((ArtifactItem)item).definition().id())));
	}

	@Test
	void tabsEndWithArtifactsAndListPedestals() {
		new TestWorld();
		var tools = tab("tools_and_utilities");
		// The last 42 entries of the tools tab are allItems in the same order, from STRANGE_MASK
		// to EVIL_FISH. The functional blocks tab holds exactly the pedestal items, PEDESTAL_ITEM
		// first.
		assertEquals(allItems(), tools.subList(tools.size() - 42, tools.size()));
		assertSame(STRANGE_MASK, tools.get(tools.size() - 42));
		assertSame(EVIL_FISH, tools.get(tools.size() - 1));
		assertEquals(ModBlocks.PEDESTAL_ITEMS, tab("functional_blocks"));
		assertSame(ModBlocks.PEDESTAL_ITEM, ModBlocks.PEDESTAL_ITEMS.get(0));
	}

	private static List<Item> roll(TestWorld world, String table) {
		// The fixed seed 9 makes the 3000 rolls give the same sequence on every run, so the exact
		// counts above stay stable.
		var random = RandomSource.create(9L);
		var loot = new LootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(table)));
		var items = new ArrayList<Item>();
		for (int roll = 0; roll < 3000; roll++) {
			loot.getRandomItems(new LootContext(world.overworld, random)).forEach(stack -> items.add(stack.getItem()));
		}
		return items;
	}

	/**
	 * Builds the tab from its key in the default namespace and returns the items of its display
	 * stacks in order.
	 */
	private static List<Item> tab(String path) {
		var key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(path));
		return new CreativeModeTab(key).getDisplayItems().stream().map(ItemStack::getItem).toList();
	}
}
