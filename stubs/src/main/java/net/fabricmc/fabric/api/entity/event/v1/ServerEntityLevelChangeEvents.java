// Stand-in for Fabric API's ServerEntityLevelChangeEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ServerEntityLevelChangeEvents {
	public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_LEVEL = new Event<>(listeners -> (player, origin, destination) -> listeners.forEach(listener -> listener.afterChangeLevel(player, origin, destination)));

	private ServerEntityLevelChangeEvents() {
	}

	@FunctionalInterface
	public interface AfterPlayerChange {
		void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination);
	}
}
