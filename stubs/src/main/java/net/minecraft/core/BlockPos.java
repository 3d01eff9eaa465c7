// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;

public final class BlockPos {
	public static final Codec<BlockPos> CODEC = Codec.of(pos -> { JsonArray array = new JsonArray(); array.add(pos.x); array.add(pos.y); array.add(pos.z); return array; },
		json -> new BlockPos(json.getAsJsonArray().get(0).getAsInt(), json.getAsJsonArray().get(1).getAsInt(), json.getAsJsonArray().get(2).getAsInt()));
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	private final int x;
	private final int y;
	private final int z;

	public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public static BlockPos containing(double x, double y, double z) { return new BlockPos((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z)); }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos above() { return above(1); }
	public BlockPos above(int distance) { return offset(0, distance, 0); }
	public BlockPos below() { return offset(0, -1, 0); }
	public BlockPos relative(Direction direction) { return offset(direction.x, direction.y, direction.z); }
	public BlockPos immutable() { return this; }
	public long asLong() { return ((long)(x & 0x3FFFFFF) << 38) | ((long)(z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
	public double distSqr(BlockPos other) { double dx = x - other.x, dy = y - other.y, dz = z - other.z; return dx * dx + dy * dy + dz * dz; }

	public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
		List<BlockPos> positions = new ArrayList<>();
		for (int px = Math.min(from.x, to.x); px <= Math.max(from.x, to.x); px++)
			for (int py = Math.min(from.y, to.y); py <= Math.max(from.y, to.y); py++)
				for (int pz = Math.min(from.z, to.z); pz <= Math.max(from.z, to.z); pz++)
					positions.add(new BlockPos(px, py, pz));
		// Builds every position up front as a new immutable BlockPos with z varying fastest, while
		// Minecraft's version is lazy, reuses one mutable position and varies x fastest.
		return positions;
	}

	@Override public boolean equals(Object other) { return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
