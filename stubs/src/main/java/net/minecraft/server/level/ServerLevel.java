// Stand-in for Minecraft's ServerLevel: ticks its entities, scheduled ticks, time and sleep.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;
	private final Map<BlockPos, Long> scheduledTicks = new HashMap<>();
	private int sleepTicks;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
		super(dimension, false);
		this.server = server;
		this.dataStorage = dataStorage;
	}

	public MinecraftServer getServer() { return server; }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.put(pos, gameTime + delay); }
	public boolean isBrightOutside() { return dimension() == OVERWORLD && dayTime % 24000L < 12000L; }

	public int sendParticles(Identifier particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Only counts players within 32 blocks; no packet is sent.
		return (int)players().stream().filter(player -> player.distanceToSqr(x, y, z) <= 1024.0D).count();
	}

	public void tick() {
		gameTime++;
		dayTime++;
		// A frosted ice block melts back into water when its scheduled tick comes.
		scheduledTicks.entrySet().removeIf(entry -> {
			if (entry.getValue() > gameTime) {
				return false;
			}
			if (getBlockState(entry.getKey()).is(Blocks.FROSTED_ICE)) {
				setBlockAndUpdate(entry.getKey(), Blocks.WATER.defaultBlockState());
			}
			return true;
		});
		for (ServerPlayer player : players()) {
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					getChunkAt(player.blockPosition().offset(dx * 16, 0, dz * 16));
				}
			}
		}
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		List<ServerPlayer> players = players();
		// Needs every player asleep, ignoring Minecraft's sleep percentage rule.
		sleepTicks = !players.isEmpty() && players.stream().allMatch(ServerPlayer::isSleeping) ? sleepTicks + 1 : 0;
		if (sleepTicks >= 100) {
			dayTime += 24000L - dayTime % 24000L;
			wakeUpAllPlayers();
			sleepTicks = 0;
		}
	}

	private void wakeUpAllPlayers() {
		players().stream().filter(ServerPlayer::isSleeping).forEach(ServerPlayer::stopSleeping);
	}
}
