/*
 * Tests artifacts that act in fights and deaths: wither on hit, rescue from a lethal blow,
 * strength on a kill, a contract that moves the player to the Nether and pays diamonds, a key that
 * opens iron doors, and wolf companions from the hat and staff. mob spawns a zombie or a chicken
 * next to the player. lethalHit deals 100 magic damage, far above full health.
 */
package dev.caldafen.treasurehunt.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.caldafen.treasurehunt.TestWorld;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CombatTest {
	/**
	 * A 32-block cube around the origin that holds every wolf summoned near the player.
	 */
	private static final AABB AREA = new AABB(-16, 48, -16, 16, 80, 16);

	/**
	 * A true monster flag spawns a zombie, a false one a chicken, at 1, 64, 0 beside the player.
	 */
	private static Mob mob(TestWorld world, boolean monster) {
		return (monster ? EntityTypes.ZOMBIE : EntityTypes.CHICKEN).spawn(world.overworld, new BlockPos(1, 64, 0), EntitySpawnReason.TRIGGERED);
	}

	private static void lethalHit(TestWorld world) {
		world.player.hurtServer(world.player.level(), world.player.damageSources().magic(), 100.0F);
	}

	@Test
	void evilBladeWithersAndStrangeDollRescues() {
		var world = new TestWorld().give(ArtifactRegistry.EVIL_BLADE, ArtifactRegistry.STRANGE_DOLL);
		Mob zombie = mob(world, true);
		world.player.attack(zombie);
		assertTrue(zombie.hasEffect(MobEffects.WITHER));
		// The player is moved off the origin first, so ending at block 0, 64, 0 shows that the
		// rescue moved them back. The rescue also leaves the player alive at the full 20 health.
		world.player.setPos(5.5D, 64.0D, 5.5D);
		lethalHit(world);
		assertTrue(world.player.isAlive());
		assertEquals(20.0F, world.player.getHealth());
		assertEquals(new BlockPos(0, 64, 0), world.player.blockPosition());
	}

	@Test
	void evilDollWithersAHitPlayerOnlyUntilTheWitherRunsOut() {
		var world = new TestWorld().give(ArtifactRegistry.EVIL_DOLL);
		// One point of magic damage is enough to apply wither. After 100 ticks the effect is gone
		// and nothing has renewed it.
		world.player.hurtServer(world.player.level(), world.player.damageSources().magic(), 1.0F);
		assertTrue(world.player.hasEffect(MobEffects.WITHER));
		world.tick(100);
		assertFalse(world.player.hasEffect(MobEffects.WITHER));
	}

	@Test
	void oniMaskKillGivesStrengthTwo() {
		var world = new TestWorld().give(ArtifactRegistry.ONI_MASK);
		Mob chicken = mob(world, false);
		// At 1 health the hit kills the chicken, so the kill effect applies; amplifier 1 is
		// Strength II.
		chicken.setHealth(1.0F);
		world.player.attack(chicken);
		world.tick(10);
		assertEquals(1, world.player.getEffect(MobEffects.STRENGTH).getAmplifier());
	}

	@Test
	void evilContractSendsToNetherAndPaysOnce() {
		var world = new TestWorld();
		ServerLevel nether = world.server.getLevel(Level.NETHER);
		ItemEntity contract = EntityTypes.ITEM.create(world.overworld);
		contract.setItem(new ItemStack(ArtifactRegistry.EVIL_CONTRACT));
		contract.setPos(0.5D, 64.0D, 0.5D);
		world.overworld.addFreshEntity(contract);
		// One tick after the contract item appears at the player's feet, the player is in the
		// Nether at 2 health.
		world.tick(1);
		assertSame(nether, world.player.level());
		assertEquals(2.0F, world.player.getHealth());
		// Crossing dimensions three more times must not pay again: the diamonds across all slots
		// total exactly 6.
		for (ServerLevel level : List.of(world.overworld, nether, world.overworld)) {
			world.player.teleportTo(level, 0.5D, 64.0D, 0.5D, Set.of(), 0.0F, 0.0F, false);
		}
		int diamonds = 0;
		for (int slot = 0; slot < world.player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = world.player.getInventory().getItem(slot);
			diamonds += stack.is(Items.DIAMOND) ? stack.getCount() : 0;
		}
		assertEquals(6, diamonds);
	}

	@Test
	void strangeKeyOpensIronDoorsOnlyWhenCarried() {
		var world = new TestWorld();
		BlockPos door = new BlockPos(2, 64, 0);
		BlockPos trapdoor = new BlockPos(3, 64, 0);
		world.overworld.setBlockAndUpdate(door, Blocks.IRON_DOOR.defaultBlockState());
		world.overworld.setBlockAndUpdate(trapdoor, Blocks.IRON_TRAPDOOR.defaultBlockState());
		// The first pass has no key, and both the door and the trapdoor must stay closed. The
		// second pass gives the key, which is then held in the main hand, and both must open.
		for (boolean key : new boolean[]{false, true}) {
			if (key) {
				world.give(ArtifactRegistry.STRANGE_KEY);
			}
			for (BlockPos pos : List.of(door, trapdoor)) {
				world.player.gameMode.useItemOn(world.player, world.overworld, world.player.getItemInHand(InteractionHand.MAIN_HAND),
					InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atBottomCenterOf(pos), Direction.UP, pos, false));
				assertEquals(key, world.overworld.getBlockState(pos).getValue(DoorBlock.OPEN));
			}
		}
	}

	@Test
	void warlockCompanionsFollowTheHatAndTargetMonsters() {
		var world = new TestWorld().give(ArtifactRegistry.WARLOCKS_HAT);
		// Within one tick the hat summons one wolf named Igor, owned by the player. Adding the
		// staff summons a second wolf named Rogi.
		world.tick(1);
		List<Wolf> wolves = world.overworld.getEntitiesOfClass(Wolf.class, AREA, wolf -> true);
		assertEquals(1, wolves.size());
		assertEquals("Igor", wolves.get(0).getCustomName().getString());
		assertEquals(world.player.getUUID(), wolves.get(0).getOwnerReference());
		world.give(ArtifactRegistry.WARLOCKS_STAFF).tick(1);
		wolves = world.overworld.getEntitiesOfClass(Wolf.class, AREA, wolf -> true);
		assertEquals("Rogi", wolves.get(1).getCustomName().getString());
		Mob zombie = mob(world, true);
		// After the player hits the zombie, both wolves target it within 10 ticks.
		world.player.attack(zombie);
		world.tick(10);
		wolves.forEach(wolf -> assertSame(zombie, wolf.getTarget()));
		// Slot 0 holds the hat, the first item given. Clearing it removes both wolves on the next
		// tick, the staff's wolf included.
		world.player.getInventory().setItem(0, ItemStack.EMPTY);
		world.tick(1);
		wolves.forEach(wolf -> assertTrue(wolf.isRemoved()));
	}

	@Test
	void strangeDollRescueRefusedInNetherAndWithTenguMask() {
		// Each case uses its own world. Carrying the Tengu Mask with the doll, or standing in the
		// Nether at y 80, lets the lethal hit kill the player.
		var tengu = new TestWorld().give(ArtifactRegistry.STRANGE_DOLL, ArtifactRegistry.TENGU_MASK);
		lethalHit(tengu);
		assertFalse(tengu.player.isAlive());
		var nether = new TestWorld().give(ArtifactRegistry.STRANGE_DOLL);
		nether.player.teleportTo(nether.server.getLevel(Level.NETHER), 0.5D, 80.0D, 0.5D, Set.of(), 0.0F, 0.0F, false);
		lethalHit(nether);
		assertFalse(nether.player.isAlive());
	}
}
