/*
 * Sets up a server with one joined player for a test. Tests then add items with give and advance
 * time with tick. Passing the directory of an earlier TestWorld to the second constructor reopens
 * the world saved there.
 */
package dev.caldafen.treasurehunt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/**
 * A started mod and a stand-in server whose overworld has a grass floor at y 63 and one joined
 * player standing on it at 0.5, 64, 0.5.
 */
public final class TestWorld {
	public final Path directory;
	public final MinecraftServer server;
	public final ServerLevel overworld;
	public final ServerPlayer player;

	public TestWorld() {
		this(newDirectory());
	}

	public TestWorld(Path directory) {
		// The entrypoints run before the server is built, so the mod's registrations are in place
		// when the world is created.
		StandInLoader.runEntrypoints("main");
		this.directory = directory;
		server = new MinecraftServer(directory);
		overworld = server.overworld();
		// betweenClosed includes both corners, so the floor covers 17 by 17 blocks, from -8 to 8
		// on x and z.
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-8, 63, -8), new BlockPos(8, 63, 8))) {
			overworld.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
		}
		player = new ServerPlayer(server, overworld, UUID.randomUUID());
		player.setPos(0.5D, 64.0D, 0.5D);
		server.getPlayerList().placeNewPlayer(player);
	}

	/**
	 * Each call makes a new temporary directory, so tests built with the no-argument constructor
	 * never share saved data.
	 */
	private static Path newDirectory() {
		try {
			return Files.createTempDirectory("world");
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/**
	 * Each item goes in as a stack of one. Returning this lets give be chained with tick.
	 */
	public TestWorld give(Item... items) {
		for (Item item : items) {
			player.getInventory().add(new ItemStack(item));
		}
		return this;
	}

	/**
	 * Calls tickServer once per count; zero or a negative count runs no tick.
	 */
	public void tick(int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			server.tickServer();
		}
	}
}
