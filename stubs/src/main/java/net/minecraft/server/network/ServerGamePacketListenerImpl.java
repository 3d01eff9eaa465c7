// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's packets in and out.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	public final List<Object> sentPackets = new ArrayList<>();

	public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
	public void send(Object packet) { sentPackets.add(packet); }

	public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
		PacketUtils.ensureRunningOnSameThread(packet, this, player.level());
		boolean all = packet.getAction() == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS;
		if (all || packet.getAction() == ServerboundPlayerActionPacket.Action.DROP_ITEM) {
			player.drop(player.getInventory().removeFromSelected(all), false);
		}
	}

	public void handleContainerClick(ServerboundContainerClickPacket packet) {
		PacketUtils.ensureRunningOnSameThread(packet, this, player.level());
		// Checks only the container id; Minecraft also rejects spectators, invalid slots and menus
		// the player can no longer use.
		if (packet.containerId() == player.containerMenu.containerId) {
			player.containerMenu.clicked(packet.slotNum(), packet.buttonNum(), packet.containerInput(), player);
		}
	}
}
