/*
 * Tests what artifacts do while they sit in the player's inventory, and that the effects stop once
 * they are removed. Covered are potion effects and a speed modifier, a dice copy and a warden on
 * timers, item pulling, water freezing, the Warding Doll holding back negative effects, and max
 * health set by dimension.
 */
package dev.caldafen.treasurehunt.artifact;

import static dev.caldafen.treasurehunt.artifact.ArtifactRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.caldafen.treasurehunt.MokuTreasureHunt;
import dev.caldafen.treasurehunt.TestWorld;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CarriedEffectsTest {
	/**
	 * Sums matching stacks in slots 0 to 35 only; later inventory slots are not counted.
	 */
	private static int count(TestWorld world, Item item) {
		int count = 0;
		for (int slot = 0; slot < 36; slot++) {
			ItemStack stack = world.player.getInventory().getItem(slot);
			count += stack.is(item) ? stack.getCount() : 0;
		}
		return count;
	}

	@Test
	void gloveAndMaskGiveEffectsAndSpeedWhileCarried() {
		var world = new TestWorld().give(OLD_GLOVE, STRANGE_MASK);
		var player = world.player;
		var speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
		world.tick(100);
		assertTrue(player.hasEffect(MobEffects.STRENGTH) && player.hasEffect(MobEffects.WEAKNESS));
		// Base speed is 0.1; with the items carried it reads 0.11. After they are removed it
		// returns to 0.1 and the modifier is gone.
		assertEquals(0.11D, speed.getValue(), 1.0E-9D);
		// give added the two items to an empty inventory, so they sit in slots 0 and 1.
		player.getInventory().setItem(0, ItemStack.EMPTY);
		player.getInventory().setItem(1, ItemStack.EMPTY);
		world.tick(40);
		assertFalse(player.hasEffect(MobEffects.STRENGTH) || player.hasEffect(MobEffects.WEAKNESS));
		assertFalse(speed.hasModifier(MokuTreasureHunt.id("strange_mask_speed")));
		assertEquals(0.1D, speed.getValue(), 1.0E-9D);
	}

	@Test
	void diceCopiesItselfAndDollBringsOneWarden() {
		var world = new TestWorld().give(EVIL_DICE, STRANGE_DOLL);
		// The copy appears exactly at tick 1200: after 1199 ticks there is one dice, and one more
		// tick makes two.
		world.tick(1199);
		assertEquals(1, count(world, EVIL_DICE));
		world.tick(1);
		assertEquals(2, count(world, EVIL_DICE));
		// With the earlier 1200 ticks, 10799 more reach tick 11999 with no warden within 32
		// blocks. Tick 12000 brings one warden tagged with the player's UUID, and 400 further
		// ticks bring no second one.
		world.tick(10799);
		String tag = "moku_doll_owner_" + world.player.getUUID();
		var box = world.player.getBoundingBox().inflate(32.0D);
		assertTrue(world.overworld.getEntities(EntityTypes.WARDEN, box, warden -> true).isEmpty());
		world.tick(1);
		assertEquals(1, world.overworld.getEntities(EntityTypes.WARDEN, box, warden -> warden.entityTags().contains(tag)).size());
		world.tick(400);
		assertEquals(1, world.overworld.getEntities(EntityTypes.WARDEN, box, warden -> true).size());
	}

	@Test
	void fingerNecklacePullsItemsAndColdNecklaceFreezesWater() {
		var world = new TestWorld().give(FINGER_NECKLACE, COLD_NECKLACE);
		ItemEntity item = EntityTypes.ITEM.create(world.overworld);
		item.setItem(new ItemStack(Items.DIAMOND));
		item.setPos(2.5D, 64.0D, 0.5D);
		world.overworld.addFreshEntity(item);
		BlockPos water = new BlockPos(2, 63, 0);
		world.overworld.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
		// Within 10 ticks the diamond two blocks away is in the inventory, its item entity is
		// removed and the water turns to frosted ice. Emptying slot 1 takes away the Cold
		// Necklace, and the ice melts back to water within 120 ticks.
		world.tick(10);
		assertEquals(1, count(world, Items.DIAMOND));
		assertTrue(item.isRemoved());
		assertTrue(world.overworld.getBlockState(water).is(Blocks.FROSTED_ICE));
		world.player.getInventory().setItem(1, ItemStack.EMPTY);
		world.tick(120);
		assertTrue(world.overworld.getBlockState(water).is(Blocks.WATER));
	}

	@Test
	void wardingDollSuppressesOnlyNegativeArtifacts() {
		var world = new TestWorld().give(WARDING_DOLL, STRANGE_MASK, OLD_GLOVE);
		world.tick(20);
		assertTrue(world.player.hasEffect(MobEffects.STRENGTH));
		// Strength is kept, while Weakness and the strange_mask_speed modifier are absent.
		assertFalse(world.player.hasEffect(MobEffects.WEAKNESS));
		assertFalse(world.player.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(MokuTreasureHunt.id("strange_mask_speed")));
	}

	@Test
	void soulstoneSetsMaxHealthByDimensionKeepingFraction() {
		var world = new TestWorld().give(BLACK_SOULSTONE);
		var player = world.player;
		player.setHealth(15.0F);
		// One tick in the overworld sets max health to 10 and keeps the fraction of health: 15 of
		// 20 is 0.75, giving 7.5 of 10. In the Nether max health becomes 40, and the same 0.75
		// gives 30.
		world.tick(1);
		assertEquals(10.0F, player.getMaxHealth());
		assertEquals(7.5F, player.getHealth());
		player.teleportTo(world.server.getLevel(Level.NETHER), 0.5D, 64.0D, 0.5D, Set.of(), 0.0F, 0.0F, false);
		world.tick(10);
		assertEquals(40.0F, player.getMaxHealth());
		assertEquals(30.0F, player.getHealth());
	}
}
