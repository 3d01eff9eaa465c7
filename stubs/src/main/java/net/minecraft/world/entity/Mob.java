// Stand-in for Minecraft's Mob: a target, navigation and despawn flags.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	private LivingEntity target;
	private boolean persistenceRequired;
	/**
	 * Starts true here; in Minecraft a mob cannot pick up loot until this is set.
	 */
	private boolean canPickUpLoot = true;

	public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
	public PathNavigation getNavigation() { return navigation; }
	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public void setPersistenceRequired() { persistenceRequired = true; }
	public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

	@Override
	public void tick() {
		super.tick();
		navigation.tick();
	}
}
