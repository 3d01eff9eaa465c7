/*
 * Creates and registers each artifact item when the class loads, and keeps lookup tables for them.
 * Each constant goes through a helper that builds an ArtifactDefinition with numbered description
 * keys, then through the shared register method. That method adds the item to the game item
 * registry, records it by id and gives it its own bit in a long. The bits let inventoryMask sum up
 * a whole inventory as one long, and negativeMask collects the bits of items flagged negative.
 * initialize must be called to list the items in the vanilla tools creative tab.
 */
package dev.caldafen.treasurehunt.artifact;

import dev.caldafen.treasurehunt.MokuTreasureHunt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;

public final class ArtifactRegistry {
	/**
	 * Registered artifacts by id, in registration order, which is the order allItems returns and
	 * the creative tab receives.
	 */
	private static final Map<Identifier, Item> ITEMS = new LinkedHashMap<>();
	/**
	 * Each artifact's single bit. Identity keys work because each registered item is one instance,
	 * and any other item misses and gets 0 from bitOf.
	 */
	private static final Map<Item, Long> ITEM_BITS = new IdentityHashMap<>();
	/**
	 * Bit for the next registration, doubled after each one: 1, 2, 4, 8 and so on.
	 */
	private static long nextBit = 1L;
	/**
	 * OR of the bits of every artifact registered with negative set.
	 */
	private static long negativeMask;
	private static final ResourceKey<CreativeModeTab> TOOLS = ResourceKey.create(
		Registries.CREATIVE_MODE_TAB,
		Identifier.withDefaultNamespace("tools_and_utilities")
	);

	/**
	 * Static fields initialize in textual order, so these constants must stay below the maps and
	 * counters above, which register needs. Declaration order also fixes the bits: STRANGE_MASK
	 * gets 1, OLD_GLOVE 2 and TENGU_MASK 4, so after these three negativeMask is 1 | 4 = 5.
	 */
	public static final Item STRANGE_MASK = register("strange_mask", 3, true);
	public static final Item OLD_GLOVE = register("old_glove", 2, false);
	public static final Item TENGU_MASK = register("tengu_mask", 3, true);
	public static final Item ONI_MASK = register("oni_mask", 3, true);
	public static final Item COUNTS_HAT = register("counts_hat", 1, true);
	public static final Item EVIL_APPLE = register("evil_apple", 1, true);
	public static final Item CRYSTAL_APPLE = register("crystal_apple", 1, false);
	public static final Item STRANGE_CRYSTAL = register("strange_crystal", 3, true);
	public static final Item BLACK_SOULSTONE = register("black_soulstone", 1, true);
	public static final Item DARK_OPAL = register("dark_opal", 1, false);
	public static final Item STRANGE_DOLL = register("strange_doll", 1, true);
	public static final Item EVIL_CONTRACT = register("evil_contract", 1, true);
	public static final Item SEALED_LETTER = register("sealed_letter", 2, false);
	public static final Item PICTURE_OF_A_TREE = register("picture_of_a_tree", 2, false);
	public static final Item RABBITS_PAW = register("rabbits_paw", 1, false);
	public static final Item STRANGE_KEY = register("strange_key", 1, false);
	public static final Item ORNATE_PIPE = register("ornate_pipe", 2, false);
	public static final Item EVIL_DOLL = register("evil_doll", 2, true);
	public static final Item STRANGE_BALLOON = register("strange_balloon", 2, true);
	public static final Item HORN_OF_PLENTY = registerHorn("horn_of_plenty", 2, false);
	public static final Item LAUGHING_COIN = register("laughing_coin", 2, true);
	public static final Item EVIL_STATUE = register("evil_statue", 1, true);
	public static final Item EVIL_DICE = register("evil_dice", 2, true);
	public static final Item GAMBLERS_CARDS = register("gamblers_cards", 2, false);
	public static final Item EVIL_BLADE = registerBlade("evil_blade", 1, true);
	public static final Item WARDING_DOLL = register("warding_doll", 1, false);
	public static final Item FEARFUL_DOLL = register("fearful_doll", 1, true);
	public static final Item ORNATE_NECKLACE = register("ornate_necklace", 1, false);
	public static final Item DARK_OPAL_BLADE = registerDarkOpalBlade("dark_opal_blade", 1, false);
	public static final Item FINGER_NECKLACE = register("finger_necklace", 1, false);
	public static final Item SINGING_DREAMCATCHER = register("singing_dreamcatcher", 3, true);
	public static final Item GOLD_BEETLE = register("gold_beetle", 3, false);
	public static final Item COLD_NECKLACE = register("cold_necklace", 1, false);
	public static final Item BURNING_NECKLACE = register("burning_necklace", 1, false);
	public static final Item WIZARDS_HAT = register("wizards_hat", 2, true);
	public static final Item WIZARDS_STAFF = register("wizards_staff", 3, false);
	public static final Item WARLOCKS_HAT = register("warlocks_hat", 2, false);
	public static final Item WARLOCKS_STAFF = register("warlocks_staff", 2, false);
	public static final Item HEAVY_LEAF = register("heavy_leaf", 4, false);
	public static final Item POCKET_TREE = registerPocketTree("pocket_tree", 3, false);
	public static final Item FLOVERA = registerFlovera("flovera", 2, false);
	public static final Item EVIL_FISH = register("evil_fish", 2, true);

	private ArtifactRegistry() {
	}

	public static void initialize() {
		// The listener reads ITEMS when the tab is built, so the tab receives every registered
		// artifact in registration order.
		CreativeModeTabEvents.modifyOutputEvent(TOOLS).register(entries -> ITEMS.values().forEach(entries::accept));
	}

	public static List<Item> allItems() {
		return List.copyOf(ITEMS.values());
	}

	/**
	 * Non-artifacts give 0, so they never set a bit in a mask.
	 */
	public static long bitOf(Item item) {
		return ITEM_BITS.getOrDefault(item, 0L);
	}

	public static long negativeMask() {
		return negativeMask;
	}

	/**
	 * ORs every slot's bit, so the result says which artifacts are present but not how many: two
	 * strange masks give the same mask as one. Empty slots and other items add 0. The layout
	 * matches negativeMask, so ANDing the two leaves only the negative artifacts held.
	 */
	public static long inventoryMask(Inventory inventory) {
		long mask = 0L;
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			mask |= bitOf(inventory.getItem(slot).getItem());
		}
		return mask;
	}

	public static Optional<ArtifactDefinition> definitionOf(ItemStack stack) {
		return stack.getItem() instanceof ArtifactItem item ? Optional.of(item.definition()) : Optional.empty();
	}

	public static boolean isArtifact(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() instanceof ArtifactItem;
	}

	/**
	 * Builds one translation key per description line, numbered from 1: strange_mask with 3 lines
	 * gets keys ending in .description.1, .2 and .3. Zero lines gives an empty list.
	 */
	private static ArtifactDefinition definition(String path, int lines, boolean negative) {
		List<String> keys = new ArrayList<>();
		for (int line = 1; line <= lines; line++) {
			keys.add("item.moku_treasure_hunt." + path + ".description." + line);
		}
		return new ArtifactDefinition(MokuTreasureHunt.id(path), Collections.unmodifiableList(keys), negative);
	}

	private static Item register(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		// The factory receives the registry key so the item's properties carry its id before the
		// item is built.
		return register(definition, key -> new ArtifactItem(definition, baseProperties(key)));
	}

	private static Item registerHorn(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		return register(definition, key -> new HornOfPlentyItem(definition, baseProperties(key)));
	}

	/**
	 * Sword stats from the diamond material with 3.0 extra attack damage and -2.4 attack speed.
	 */
	private static Item registerBlade(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		return register(definition, key -> new EvilBladeItem(
			definition,
			baseProperties(key).sword(ToolMaterial.DIAMOND, 3.0F, -2.4F)
		));
	}

	/**
	 * Same sword stats as registerBlade, plus the unbreakable component, so this blade loses no
	 * durability.
	 */
	private static Item registerDarkOpalBlade(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		return register(definition, key -> new EvilBladeItem(
			definition,
			baseProperties(key)
				.sword(ToolMaterial.DIAMOND, 3.0F, -2.4F)
				.component(DataComponents.UNBREAKABLE, Unit.INSTANCE)
		));
	}

	private static Item registerPocketTree(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		return register(definition, key -> new PocketTreeItem(definition, baseProperties(key)));
	}

	private static Item registerFlovera(String path, int lines, boolean negative) {
		ArtifactDefinition definition = definition(path, lines, negative);
		return register(definition, key -> new FloveraItem(definition, baseProperties(key)));
	}

	/**
	 * Each artifact stacks to one, so a slot never holds more than one of them.
	 */
	private static Item.Properties baseProperties(ResourceKey<Item> key) {
		return new Item.Properties().setId(key).stacksTo(1);
	}

	/**
	 * Final step for every helper. The same instance goes into the game registry, ITEMS and
	 * ITEM_BITS, so identity lookups in bitOf match the registered item.
	 */
	private static Item register(ArtifactDefinition definition, Function<ResourceKey<Item>, Item> factory) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, definition.id());
		Item item = Registry.register(BuiltInRegistries.ITEM, key, factory.apply(key));
		ITEMS.put(definition.id(), item);
		ITEM_BITS.put(item, nextBit);
		if (definition.negative()) {
			negativeMask |= nextBit;
		}
		// A long has 64 bits, so only the first 64 registrations get distinct bits; the 64th gets
		// the sign bit and the shift after it leaves 0.
		nextBit <<= 1;
		return item;
	}
}
