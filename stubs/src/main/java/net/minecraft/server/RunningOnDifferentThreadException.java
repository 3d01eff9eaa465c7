// Stand-in for Minecraft's RunningOnDifferentThreadException: ends a packet's handling off the server thread.
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
	public static final RunningOnDifferentThreadException RUNNING_ON_DIFFERENT_THREAD = new RunningOnDifferentThreadException();

	private RunningOnDifferentThreadException() { super(null, null, false, false); }
}
