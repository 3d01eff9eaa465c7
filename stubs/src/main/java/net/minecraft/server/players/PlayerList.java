// Stand-in for Minecraft's PlayerList: joins and respawns.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public final class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }
	/**
	 * Returns a copy, where Minecraft hands out its live list.
	 */
	public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
	public ServerPlayer getPlayer(UUID id) { return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null); }

	public void placeNewPlayer(ServerPlayer player) {
		player.level().addFreshEntity(player);
		players.add(player);
	}

	public void remove(ServerPlayer player) {
		player.discard();
		players.remove(player);
	}

	// The new player takes the old one's id and its data, then stands at the level's spawn.
	public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
		remove(old);
		TeleportTransition spawn = old.findRespawnPositionAndUseSpawnBlock(false, Entity::resetFallDistance);
		ServerPlayer player = new ServerPlayer(server, spawn.newLevel(), old.getUUID());
		player.restoreFrom(old, keepAllPlayerData);
		player.setPos(spawn.position().x, spawn.position().y, spawn.position().z);
		placeNewPlayer(player);
		return player;
	}
}
