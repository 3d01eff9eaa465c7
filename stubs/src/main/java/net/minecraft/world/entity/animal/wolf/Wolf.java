// Stand-in for Minecraft's Wolf: tamed by a player, may be ordered to sit.
package net.minecraft.world.entity.animal.wolf;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
	private UUID ownerId;
	private boolean orderedToSit;

	public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }
	public void tame(Player player) { ownerId = player.getUUID(); }
	public UUID getOwnerReference() { return ownerId; }
	/**
	 * Sitting changes nothing here, as it would in Minecraft.
	 */
	public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
}
