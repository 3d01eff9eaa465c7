// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().air()));
	public static final Block STONE = register("stone", new Block(Properties.of()));
	public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of()));
	public static final Block DIRT = register("dirt", new Block(Properties.of()));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
	public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of()));
	public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of()));
	public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of()));
	public static final Block WATER = register("water", new Block(Properties.of().replaceable().noCollision()));
	public static final Block LAVA = register("lava", new Block(Properties.of().replaceable().noCollision()));
	public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of()));
	public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of().noCollision()));
	public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Properties.of().noOcclusion()));
	public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(Properties.of().noOcclusion()));

	private Blocks() {
	}

	/**
	 * Properties get no id here, and water, lava, frosted ice and magma are plain Blocks without
	 * Minecraft's flowing, melting or burning.
	 */
	private static Block register(String path, Block block) { return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block); }
}
