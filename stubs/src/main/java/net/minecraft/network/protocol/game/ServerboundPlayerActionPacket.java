// Stand-in for Minecraft's ServerboundPlayerActionPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public record ServerboundPlayerActionPacket(Action action) implements Packet<ServerGamePacketListenerImpl> {
	@Override public void handle(ServerGamePacketListenerImpl listener) { listener.handlePlayerAction(this); }
	public Action getAction() { return action; }

	/**
	 * Only two of Minecraft's actions exist here.
	 */
	public enum Action {
		DROP_ALL_ITEMS, DROP_ITEM
	}
}
