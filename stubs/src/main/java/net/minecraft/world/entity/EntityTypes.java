// Stand-in for Minecraft's EntityTypes: the kinds the mod spawns or looks for.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;

public final class EntityTypes {
	public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new);
	public static final EntityType<Monster> WARDEN = new EntityType<>(Monster::new);
	public static final EntityType<Monster> CREEPER = new EntityType<>(Monster::new);
	public static final EntityType<Monster> WITHER = new EntityType<>(Monster::new);
	public static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new);
	public static final EntityType<Mob> CHICKEN = new EntityType<>(Mob::new);
	public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new);
	public static final EntityType<Entity> PLAYER = new EntityType<>((type, level) -> { throw new UnsupportedOperationException("Players join through the player list"); });

	private EntityTypes() {
	}
}
