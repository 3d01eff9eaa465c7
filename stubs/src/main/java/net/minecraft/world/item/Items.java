// Stand-in for Minecraft's Items: the vanilla items the mod hands out.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
	public static final Item AIR = register("air", new Item.Properties());
	public static final Item OAK_SAPLING = register("oak_sapling", new Item.Properties());
	public static final Item SPRUCE_SAPLING = register("spruce_sapling", new Item.Properties());
	public static final Item BIRCH_SAPLING = register("birch_sapling", new Item.Properties());
	public static final Item JUNGLE_SAPLING = register("jungle_sapling", new Item.Properties());
	public static final Item ACACIA_SAPLING = register("acacia_sapling", new Item.Properties());
	public static final Item DARK_OAK_SAPLING = register("dark_oak_sapling", new Item.Properties());
	public static final Item MANGROVE_PROPAGULE = register("mangrove_propagule", new Item.Properties());
	public static final Item CHERRY_SAPLING = register("cherry_sapling", new Item.Properties());
	public static final Item PALE_OAK_SAPLING = register("pale_oak_sapling", new Item.Properties());
	public static final Item GOLD_BLOCK = register("gold_block", new Item.Properties());
	public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
	public static final Item DIAMOND = register("diamond", new Item.Properties());
	public static final Item COD = register("cod", new Item.Properties());

	private Items() {
	}

	/**
	 * Each entry is a plain Item without the block description prefix, so the sapling and gold
	 * block entries place nothing and get item keys, unlike Minecraft's block items.
	 */
	private static Item register(String path, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
		return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
	}
}
