// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
	private final Random random;

	private RandomSource(Random random) { this.random = random; }
	public static RandomSource create() { return new RandomSource(new Random()); }
	public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }
	public void setSeed(long seed) { random.setSeed(seed); }
	public int nextInt(int bound) { return random.nextInt(bound); }
	public int nextIntBetweenInclusive(int min, int max) { return min + random.nextInt(max - min + 1); }
	public float nextFloat() { return random.nextFloat(); }
	public double nextDouble() { return random.nextDouble(); }
}
