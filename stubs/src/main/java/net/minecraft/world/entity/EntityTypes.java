// Stand-in for Minecraft's EntityTypes: the kinds the mod spawns or looks for.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;

public final class EntityTypes {
	public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new);
	/**
	 * These four kinds build plain Monster objects, not Minecraft's Warden, Creeper, WitherBoss
	 * and Zombie classes.
	 */
	public static final EntityType<Monster> WARDEN = new EntityType<>(Monster::new);
	public static final EntityType<Monster> CREEPER = new EntityType<>(Monster::new);
	public static final EntityType<Monster> WITHER = new EntityType<>(Monster::new);
	public static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new);
	public static final EntityType<Mob> CHICKEN = new EntityType<>(Mob::new);
	public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new);
	public static final EntityType<ServerPlayer> PLAYER = new EntityType<>((type, level) -> new ServerPlayer(((ServerLevel)level).getServer(), (ServerLevel)level, UUID.randomUUID()));

	private EntityTypes() {
	}
}
