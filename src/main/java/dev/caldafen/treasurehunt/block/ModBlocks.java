/*
 * Defines every pedestal block variant at class initialization, so the first use of this class
 * registers them all. It reads a bundled JSON catalog and, for each entry, registers a block whose
 * properties are copied from a vanilla source block, plus a matching block item. It then exposes
 * the results as lists and as the required "pedestal" variant, and registers one block entity type
 * shared by every variant. initialize() adds all pedestal items to the vanilla functional blocks
 * creative tab.
 */
package dev.caldafen.treasurehunt.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.caldafen.treasurehunt.MokuTreasureHunt;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
	/**
	 * Absolute classpath path, so getResourceAsStream resolves it from the jar root rather than
	 * from this class's package.
	 */
	private static final String VARIANT_RESOURCE = "/data/moku_treasure_hunt/pedestal_variants.json";
	private static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = ResourceKey.create(
		Registries.CREATIVE_MODE_TAB,
		Identifier.withDefaultNamespace("functional_blocks")
	);

	/**
	 * Immutable lists in catalog order, because the LinkedHashMaps keep insertion order.
	 */
	public static final List<PedestalBlock> PEDESTALS;
	public static final List<Item> PEDESTAL_ITEMS;
	public static final PedestalBlock PEDESTAL;
	public static final Item PEDESTAL_ITEM;
	public static final BlockEntityType<PedestalBlockEntity> PEDESTAL_BLOCK_ENTITY;

	static {
		var blocks = new LinkedHashMap<String, PedestalBlock>();
		var items = new LinkedHashMap<String, Item>();
		for (var variant : loadVariants()) {
			var id = MokuTreasureHunt.id(variant.id());
			var blockKey = ResourceKey.create(Registries.BLOCK, id);
			var itemKey = ResourceKey.create(Registries.ITEM, id);
			// Source block ids are looked up in the minecraft namespace; an unknown one aborts
			// class initialization and names the variant.
			var sourceBlock = BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace(variant.sourceBlock()))
				.orElseThrow(() -> new IllegalStateException(
					"Unknown source block for pedestal " + variant.id() + ": " + variant.sourceBlock()
				));
			var block = Registry.register(
				BuiltInRegistries.BLOCK,
				blockKey,
				new PedestalBlock(BlockBehaviour.Properties.ofFullCopy(sourceBlock).setId(blockKey).noOcclusion())
			);
			var item = Registry.register(
				BuiltInRegistries.ITEM,
				itemKey,
				new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix())
			);
			blocks.put(variant.id(), block);
			items.put(variant.id(), item);
		}
		PEDESTALS = List.copyOf(blocks.values());
		PEDESTAL_ITEMS = List.copyOf(items.values());
		// The catalog must contain an entry with id "pedestal", or initialization fails.
		PEDESTAL = requireVariant(blocks, "pedestal");
		PEDESTAL_ITEM = requireVariant(items, "pedestal");

		// A single block entity type is valid on every pedestal block, so any variant can hold a
		// PedestalBlockEntity.
		PEDESTAL_BLOCK_ENTITY = Registry.register(
			BuiltInRegistries.BLOCK_ENTITY_TYPE,
			MokuTreasureHunt.id("pedestal"),
			new BlockEntityType<>(PedestalBlockEntity::new, Set.copyOf(PEDESTALS))
		);
	}

	private ModBlocks() {
	}

	/**
	 * Only registers the tab listener; the listener reads PEDESTAL_ITEMS when the tab's contents
	 * are built.
	 */
	public static void initialize() {
		CreativeModeTabEvents.modifyOutputEvent(FUNCTIONAL_BLOCKS).register(entries -> {
			for (var pedestal : PEDESTAL_ITEMS) {
				entries.accept(pedestal);
			}
		});
	}

	/**
	 * Every element must be an object with string "id" and "source_block" fields. A missing field
	 * causes a NullPointerException, and a root that is not an array causes a Gson exception, so
	 * neither reaches the IOException handler.
	 */
	private static List<PedestalVariant> loadVariants() {
		var stream = ModBlocks.class.getResourceAsStream(VARIANT_RESOURCE);
		if (stream == null) {
			throw new IllegalStateException("Missing bundled pedestal catalog: " + VARIANT_RESOURCE);
		}

		// Both the reader and the stream are closed on every exit path.
		try (stream; var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			var variants = new ArrayList<PedestalVariant>();
			for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
				var id = element.getAsJsonObject().get("id").getAsString();
				var sourceBlock = element.getAsJsonObject().get("source_block").getAsString();
				variants.add(new PedestalVariant(id, sourceBlock));
			}
			// An empty array is rejected so PEDESTALS is never empty.
			if (variants.isEmpty()) {
				throw new IllegalStateException("Pedestal catalog is empty: " + VARIANT_RESOURCE);
			}
			return variants;
		} catch (IOException exception) {
			throw new IllegalStateException("Could not read pedestal catalog: " + VARIANT_RESOURCE, exception);
		}
	}

	private static <T> T requireVariant(Map<String, T> variants, String id) {
		var value = variants.get(id);
		if (value == null) {
			throw new IllegalStateException("Missing required pedestal variant: " + id);
		}
		return value;
	}

	private record PedestalVariant(String id, String sourceBlock) {
	}
}
