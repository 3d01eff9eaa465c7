// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	/**
	 * Exact sine; Minecraft's Mth.sin reads a lookup table.
	 */
	public static float sin(float value) { return (float)Math.sin(value); }
	public static int floor(double value) { return (int)Math.floor(value); }
	public static int nextInt(RandomSource random, int min, int max) { return random.nextIntBetweenInclusive(min, max); }
}
