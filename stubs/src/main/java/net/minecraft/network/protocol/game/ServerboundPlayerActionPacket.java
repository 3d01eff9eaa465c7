// Stand-in for Minecraft's ServerboundPlayerActionPacket.
package net.minecraft.network.protocol.game;

public record ServerboundPlayerActionPacket(Action action) {
	public Action getAction() { return action; }

	public enum Action {
		DROP_ALL_ITEMS, DROP_ITEM
	}
}
