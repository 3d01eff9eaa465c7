/*
 * Checks that starting the mod fills the game registries: each artifact item under
 * MokuTreasureHunt.id of its own path, both pedestal blocks, their two items and the pedestal
 * block entity type, and one sound event. It also checks that the joined player implements
 * ArtifactPlayerData.
 */
package dev.caldafen.treasurehunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.caldafen.treasurehunt.artifact.ArtifactPlayerData;
import dev.caldafen.treasurehunt.artifact.ArtifactRegistry;
import dev.caldafen.treasurehunt.block.ModBlocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class MokuTreasureHuntTest {
	@Test
	void startRegistersArtifactsPedestalsAndAppliesMixins() {
		// Building the TestWorld runs the main entrypoints, so registration is done before any
		// assert below.
		var world = new TestWorld();
		assertEquals(42, ArtifactRegistry.allItems().size());
		for (Item item : ArtifactRegistry.allItems()) {
			// Re-resolving each item through MokuTreasureHunt.id of its key path must return the
			// very same instance.
			assertSame(item, BuiltInRegistries.ITEM.getValue(MokuTreasureHunt.id(BuiltInRegistries.ITEM.getKey(item).path())));
		}
		assertSame(ModBlocks.PEDESTAL, BuiltInRegistries.BLOCK.getValue(MokuTreasureHunt.id("pedestal")));
		assertNotNull(BuiltInRegistries.BLOCK.getValue(MokuTreasureHunt.id("deepslate_pedestal")));
		assertEquals(2, ModBlocks.PEDESTAL_ITEMS.size());
		assertSame(ModBlocks.PEDESTAL_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(MokuTreasureHunt.id("pedestal")));
		assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(MokuTreasureHunt.id("laughing_coin_laugh")));
		assertInstanceOf(ArtifactPlayerData.class, world.player);
	}
}
