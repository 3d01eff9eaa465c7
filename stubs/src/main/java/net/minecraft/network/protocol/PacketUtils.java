// Stand-in for Minecraft's PacketUtils: moves a packet's handling onto the server thread.
package net.minecraft.network.protocol;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {
	private PacketUtils() {
	}

	// Off the server thread the packet is handled again on the next tick, and this handling stops here.
	public static <T> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) {
		MinecraftServer server = level.getServer();
		if (!server.isSameThread()) {
			server.execute(() -> packet.handle(listener));
			throw RunningOnDifferentThreadException.RUNNING_ON_DIFFERENT_THREAD;
		}
	}
}
