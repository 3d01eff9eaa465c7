/*
 * Drives artifact behaviour through a TestWorld and checks the resulting game state: picking up a
 * picture, dropping and throwing artifacts, dreaming while asleep, levitating on a jump, and
 * keeping per-player artifact data across save, load and respawn. Each test builds its own world
 * and acts through the player, packet handlers or setters. It then advances the world with
 * world.tick and checks entities, slots, health, effects or messages. The dice test uses
 * handleOffThread to send packets from another thread and expects them to be held until the next
 * tick.
 */
package dev.caldafen.treasurehunt.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import dev.caldafen.treasurehunt.TestWorld;
import dev.caldafen.treasurehunt.artifact.ArtifactPlayerData;
import dev.caldafen.treasurehunt.artifact.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class MixinJobsTest {
	/**
	 * The inventory starts full, so the picture must stay on the ground with nothing dropped
	 * beside it; once slots 0 and 1 are freed, it is picked up into slot 0 and a sapling or
	 * propagule arrives in slot 1.
	 */
	@Test
	void pictureOfATreeGivesASaplingOnlyWhenPickedUp() {
		var world = new TestWorld();
		var inventory = world.player.getInventory();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			inventory.setItem(slot, new ItemStack(Items.COD, 64));
		}
		var picture = world.player.drop(new ItemStack(ArtifactRegistry.PICTURE_OF_A_TREE), false);
		// Clears the pickup delay that a dropped item gets, so a single tick is enough for a
		// pickup attempt.
		picture.setNoPickUpDelay();
		world.tick(1);
		assertFalse(picture.isRemoved());
		// The picture is the only item entity within 8 blocks, so the failed pickup did not spill
		// a sapling onto the ground.
		assertEquals(List.of(picture), world.overworld.getEntitiesOfClass(ItemEntity.class, world.player.getBoundingBox().inflate(8.0D), entity -> true));
		inventory.setItem(0, ItemStack.EMPTY);
		inventory.setItem(1, ItemStack.EMPTY);
		world.tick(1);
		assertTrue(picture.isRemoved());
		assertSame(ArtifactRegistry.PICTURE_OF_A_TREE, inventory.getItem(0).getItem());
		// Accepts any id that ends in _sapling or _propagule, for example oak_sapling or
		// mangrove_propagule.
		assertTrue(BuiltInRegistries.ITEM.getKey(inventory.getItem(1).getItem()).path().matches(".*_(sapling|propagule)"));
	}

	/**
	 * The assertions expect dice in inventory slots 0 and 2 and the fish in slot 1; health stays
	 * at 20 until the tick that handles both dice drops, and then falls to 16.
	 */
	@Test
	void droppedEvilDiceHurtsAndAThrownEvilFishInWaterSummonsOneWither() {
		var world = new TestWorld().give(ArtifactRegistry.EVIL_DICE, ArtifactRegistry.EVIL_FISH, ArtifactRegistry.EVIL_DICE);
		var player = world.player;
		// Packets that arrive off the server thread are reported once, when the next tick handles them.
		handleOffThread(() -> player.connection.handlePlayerAction(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.DROP_ITEM)));
		handleOffThread(() -> player.connection.handleContainerClick(new ServerboundContainerClickPacket(player.containerMenu.containerId, 2, 0, ContainerInput.THROW)));
		assertEquals(20.0F, player.getHealth());
		world.tick(1);
		assertEquals(16.0F, player.getHealth());
		assertTrue(player.getInventory().getItem(0).isEmpty());
		assertTrue(player.getInventory().getItem(2).isEmpty());
		world.overworld.setBlockAndUpdate(BlockPos.containing(player.getX(), player.getY() + 1.5D, player.getZ()), Blocks.WATER.defaultBlockState());
		// Called directly, this handler acts at once on the test thread, so slot 1 is already
		// empty before any tick, unlike the two held drops above.
		player.connection.handleContainerClick(new ServerboundContainerClickPacket(player.containerMenu.containerId, 1, 0, ContainerInput.THROW));
		assertTrue(player.getInventory().getItem(1).isEmpty());
		world.tick(20);
		assertEquals(1, world.overworld.getEntities(EntityTypes.WITHER, player.getBoundingBox().inflate(8.0D), entity -> true).size());
	}

	/**
	 * Runs the handler on the common pool, where it must throw RunningOnDifferentThreadException;
	 * join wraps that exception in a CompletionException, so the check unwraps it with getCause.
	 */
	private static void handleOffThread(Runnable handling) {
		var future = CompletableFuture.runAsync(handling);
		assertInstanceOf(RunningOnDifferentThreadException.class, assertThrows(CompletionException.class, future::join).getCause());
	}

	/**
	 * Sleeps 100 nights of 100 ticks each with the random seeded to 3; more than one dream must
	 * arrive, but the cosmic dream exactly once across all of them.
	 */
	@Test
	void dreamcatcherDreamsAfterNightsAndTheCosmicDreamOnlyOnce() {
		var world = new TestWorld().give(ArtifactRegistry.SINGING_DREAMCATCHER);
		var player = world.player;
		player.getRandom().setSeed(3L);
		for (int night = 0; night < 100; night++) {
			player.startSleeping(player.blockPosition());
			world.tick(100);
		}
		var dreams = player.messages.stream().map(Component::getString).toList();
		assertTrue(dreams.size() > 1);
		assertEquals(1, Collections.frequency(dreams, Component.translatable("message.moku_treasure_hunt.dream.cosmic").getString()));
	}

	/**
	 * Holds jump and ticks at most 1000 times, stopping as soon as levitation appears; the assert
	 * fails only if all 1000 ticks pass without it.
	 */
	@Test
	void jumpingWithTheStrangeBalloonLevitates() {
		var world = new TestWorld().give(ArtifactRegistry.STRANGE_BALLOON);
		world.player.getRandom().setSeed(1L);
		world.player.setJumping(true);
		for (int tick = 0; tick < 1000 && !world.player.hasEffect(MobEffects.LEVITATION); tick++) {
			world.tick(1);
		}
		assertTrue(world.player.hasEffect(MobEffects.LEVITATION));
	}

	@Test
	void artifactDataIsSavedAndLoadedAndAllButTheContractRespawns() {
		var world = new TestWorld();
		var data = (ArtifactPlayerData)world.player;
		data.moku$setDollTicks(123);
		data.moku$setDollTriggered(true);
		data.moku$setContractActive(true);
		data.moku$setSeenCosmicDream(true);
		var output = new ValueOutput(new CompoundTag());
		world.player.saveWithoutId(output);
		var loaded = new ServerPlayer(world.server, world.overworld, UUID.randomUUID());
		loaded.load(new ValueInput(output.tag()));
		var respawned = world.server.getPlayerList().respawn(world.player, false);
		for (ServerPlayer player : List.of(loaded, respawned)) {
			var copy = (ArtifactPlayerData)player;
			assertEquals(123, copy.moku$getDollTicks());
			assertTrue(copy.moku$isDollTriggered());
			assertTrue(copy.moku$hasSeenCosmicDream());
			// True only for the loaded player, so the contract flag must survive loading but be
			// cleared on respawn.
			assertEquals(player == loaded, copy.moku$isContractActive());
		}
	}
}
