/*
 * Tests artifacts used from the main hand. The Horn of Plenty refills food, Flovera gives
 * regeneration and the Pocket Tree plants an oak sapling on grass, and each stays in hand after
 * use. The horn passes at full food and the tree passes on stone. use and useOn put the item in
 * slot 0 and call the server game mode directly.
 */
package dev.caldafen.treasurehunt.artifact;

import static dev.caldafen.treasurehunt.artifact.ArtifactRegistry.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import dev.caldafen.treasurehunt.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class UsableArtifactsTest {
	/**
	 * A block of the grass floor, two blocks off the player on x and z; the sapling goes in the
	 * block above it.
	 */
	private static final BlockPos GRASS = new BlockPos(2, 63, 2);

	@Test
	void hornFeedsFloveraRegeneratesPocketTreePlants() {
		var world = new TestWorld();
		var player = world.player;
		player.getFoodData().setFoodLevel(17);
		use(world, HORN_OF_PLENTY);
		// After 32 ticks the use has finished: food rises from 17 to 20 and the horn is still
		// held.
		world.tick(32);
		assertEquals(20, player.getFoodData().getFoodLevel());
		assertSame(HORN_OF_PLENTY, player.getItemInHand(MAIN_HAND).getItem());
		use(world, FLOVERA);
		world.tick(32);
		assertTrue(player.hasEffect(MobEffects.REGENERATION));
		assertSame(FLOVERA, player.getItemInHand(MAIN_HAND).getItem());
		assertEquals(InteractionResult.SUCCESS, useOn(world, POCKET_TREE));
		assertSame(Blocks.OAK_SAPLING, world.overworld.getBlockState(GRASS.above()).getBlock());
		assertSame(POCKET_TREE, player.getItemInHand(MAIN_HAND).getItem());
	}

	@Test
	void hornPassesWhenFullAndPocketTreeOnStone() {
		var world = new TestWorld();
		// At full food the horn returns PASS and the player does not start using it.
		assertEquals(InteractionResult.PASS, use(world, HORN_OF_PLENTY));
		assertFalse(world.player.isUsingItem());
		world.overworld.setBlockAndUpdate(GRASS, Blocks.STONE.defaultBlockState());
		// On stone the tree returns PASS and the block above stays air.
		assertEquals(InteractionResult.PASS, useOn(world, POCKET_TREE));
		assertTrue(world.overworld.getBlockState(GRASS.above()).isAir());
	}

	private static InteractionResult use(TestWorld world, Item item) {
		// Overwrites slot 0, which the tests then read back as the main hand item.
		world.player.getInventory().setItem(0, new ItemStack(item));
		return world.player.gameMode.useItem(world.player, world.overworld, world.player.getItemInHand(MAIN_HAND), MAIN_HAND);
	}

	private static InteractionResult useOn(TestWorld world, Item item) {
		world.player.getInventory().setItem(0, new ItemStack(item));
		// The hit is the top face of GRASS, as if the player clicked the grass from above.
		var hit = new BlockHitResult(Vec3.atBottomCenterOf(GRASS.above()), Direction.UP, GRASS, false);
		return world.player.gameMode.useItemOn(world.player, world.overworld, world.player.getItemInHand(MAIN_HAND), MAIN_HAND, hit);
	}
}
