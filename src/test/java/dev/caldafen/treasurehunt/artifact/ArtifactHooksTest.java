/*
 * Exercises artifact behaviour that hooks into game code: healing stopped by the Tengu Mask,
 * damage sorted by the Cold Necklace, and hits from tagged companions accepted only by monsters.
 */
package dev.caldafen.treasurehunt.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.caldafen.treasurehunt.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ArtifactHooksTest {
	@Test
	void tenguMaskStopsNaturalHealingUnlessWarded() {
		var world = new TestWorld().give(ArtifactRegistry.TENGU_MASK);
		world.player.setHealth(10.0F);
		// With the mask carried, health stays at 10 through 80 ticks. Adding the Warding Doll lets
		// the next 80 ticks restore exactly one point, to 11.
		world.tick(80);
		assertEquals(10.0F, world.player.getHealth());
		world.give(ArtifactRegistry.WARDING_DOLL).tick(80);
		assertEquals(11.0F, world.player.getHealth());
	}

	@Test
	void coldNecklaceMakesMagmaHarmlessButNotMagic() {
		var world = new TestWorld().give(ArtifactRegistry.COLD_NECKLACE);
		// The magma block replaces the grass under the player's feet, yet health stays at the full
		// 20 after 20 ticks.
		world.overworld.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.MAGMA_BLOCK.defaultBlockState());
		world.tick(20);
		assertEquals(20.0F, world.player.getHealth());
		// Magic damage still lands: 2 points take health from 20 to 18.
		world.player.hurtServer(world.overworld, world.player.damageSources().magic(), 2.0F);
		assertEquals(18.0F, world.player.getHealth());
	}

	@Test
	void companionHurtsMonstersOnly() {
		var world = new TestWorld();
		var wolf = EntityTypes.WOLF.spawn(world.overworld, new BlockPos(2, 64, 0), EntitySpawnReason.TRIGGERED);
		// With this tag the wolf's attack is refused by the chicken, whose hurtServer returns
		// false, and taken by the zombie.
		wolf.addTag("moku_artifact_companion");
		var attack = wolf.damageSources().mobAttack(wolf);
		var chicken = EntityTypes.CHICKEN.spawn(world.overworld, new BlockPos(3, 64, 0), EntitySpawnReason.TRIGGERED);
		var zombie = EntityTypes.ZOMBIE.spawn(world.overworld, new BlockPos(4, 64, 0), EntitySpawnReason.TRIGGERED);
		assertFalse(chicken.hurtServer(world.overworld, attack, 2.0F));
		assertTrue(zombie.hurtServer(world.overworld, attack, 2.0F));
	}
}
