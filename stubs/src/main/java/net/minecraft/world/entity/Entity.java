// Stand-in for Minecraft's Entity: a position in a level, tags, a name and fire.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
	private final EntityType<?> type;
	protected Level level;
	protected UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	private final Set<String> tags = new HashSet<>();
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	public int tickCount;
	public double fallDistance;
	private boolean removed;
	private boolean invulnerable;
	private int remainingFireTicks;
	private Component customName;
	private boolean customNameVisible;

	protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public UUID getUUID() { return uuid; }
	public RandomSource getRandom() { return random; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return Mth.floor(x); }
	public int getBlockY() { return Mth.floor(y); }
	public int getBlockZ() { return Mth.floor(z); }
	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
	public double distanceToSqr(double px, double py, double pz) { return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
	/**
	 * Same 0.6 by 1.8 box for every entity here; Minecraft sizes it per entity type.
	 */
	public AABB getBoundingBox() { return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D); }
	public Set<String> entityTags() { return tags; }
	public boolean addTag(String tag) { return tags.add(tag); }
	public void discard() { removed = true; level.removeEntity(this); }
	public boolean isRemoved() { return removed; }
	public boolean isAlive() { return !removed; }
	public int getRemainingFireTicks() { return remainingFireTicks; }
	public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
	public boolean isInvulnerable() { return invulnerable; }
	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
	/**
	 * Checks only the fluid at its block; Minecraft's flag tracks water touching the whole box.
	 */
	public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
	/**
	 * Minecraft sets onGround from movement collisions, not this block test.
	 */
	public boolean onGround() { return level.getBlockState(BlockPos.containing(x, y - 0.01D, z)).blocksMotion(); }
	public void resetFallDistance() { fallDistance = 0.0D; }
	public DamageSources damageSources() { return level.damageSources(); }

	// Moves to a spot in the given level, leaving its own level if that is another.
	public boolean teleportTo(ServerLevel destination, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
		// Ignores relatives, xRot and resetCamera; Minecraft also replaces a non-player with a new
		// entity when changing level.
		setYRot(yRot);
		teleportTo(x, y, z);
		if (destination != level) {
			level.removeEntity(this);
			destination.addFreshEntity(this);
		}
		return true;
	}

	public void tick() {
		tickCount++;
		// Fire only counts down here; Minecraft also burns the entity every 20 ticks.
		if (remainingFireTicks > 0) {
			remainingFireTicks--;
		}
	}

	public void saveWithoutId(ValueOutput output) {
		output.putFloat("Yaw", yRot);
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		yRot = input.getFloatOr("Yaw", 0.0F);
		readAdditionalSaveData(input);
	}

	protected abstract void addAdditionalSaveData(ValueOutput output);

	protected abstract void readAdditionalSaveData(ValueInput input);
}
