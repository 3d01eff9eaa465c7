// Stand-in for Minecraft's PathNavigation: walks its mob straight toward a target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class PathNavigation {
	private final Mob mob;
	private Entity target;
	private double speed;

	public PathNavigation(Mob mob) { this.mob = mob; }
	public boolean moveTo(Entity entity, double speed) { target = entity; this.speed = speed; return true; }

	public void tick() {
		if (target == null || target.isRemoved() || target.level() != mob.level() || mob.distanceToSqr(target) < 1.0D) {
			target = null;
			return;
		}
		// Moves in a straight line through blocks; Minecraft's navigation follows a computed path.
		double distance = Math.sqrt(mob.distanceToSqr(target)), step = Math.min(distance, speed * 0.25D) / distance;
		mob.setPos(mob.getX() + (target.getX() - mob.getX()) * step, mob.getY() + (target.getY() - mob.getY()) * step, mob.getZ() + (target.getZ() - mob.getZ()) * step);
	}
}
