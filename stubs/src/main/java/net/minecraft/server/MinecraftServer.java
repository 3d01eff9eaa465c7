// Stand-in for Minecraft's MinecraftServer: an overworld and a Nether, ticked in turn on the thread that made it.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Thread serverThread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private int tickCount;

	public MinecraftServer(Path worldDirectory) {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldDirectory.resolve("data"))));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionDataStorage(worldDirectory.resolve("DIM-1").resolve("data"))));
	}

	public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
	public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
	public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
	public PlayerList getPlayerList() { return playerList; }
	public int getTickCount() { return tickCount; }
	public boolean isSameThread() { return Thread.currentThread() == serverThread; }
	public void execute(Runnable task) { tasks.add(task); }

	public void tickServer() {
		tickCount++;
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
		levels.values().forEach(ServerLevel::tick);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/**
	 * Saves only each level's data storage; players and chunks are not written.
	 */
	public void saveAll() { levels.values().forEach(level -> level.getDataStorage().saveAndJoin()); }
}
