/*
 * Tests the pedestal end to end. Using it with an item stores one item and a yaw, and a save and
 * load keeps both; using it with an empty hand gives the item back. On the client side, the block
 * entity packets sent to the player feed the registered renderer, which draws the item above the
 * block and draws nothing when the pedestal is empty.
 */
package dev.caldafen.treasurehunt.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.caldafen.treasurehunt.TestWorld;
import dev.caldafen.treasurehunt.artifact.ArtifactRegistry;
import dev.caldafen.treasurehunt.client.PedestalRenderState;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class PedestalTest {
	/**
	 * Two blocks east of the player, on top of the grass floor.
	 */
	private static final BlockPos POS = new BlockPos(2, 64, 0);

	private static void use(TestWorld world) {
		var hit = new BlockHitResult(Vec3.atBottomCenterOf(POS), Direction.UP, POS, false);
		world.player.gameMode.useItemOn(world.player, world.overworld, world.player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, hit);
	}

	@Test
	void playerPutsItemOnPedestalAndTakesItBack() {
		var world = new TestWorld().give(ArtifactRegistry.OLD_GLOVE);
		// PedestalBlock stores 180 minus the player's yaw, so yaw 30 gives 150.
		world.player.setYRot(30.0F);
		// Uses the entry at index 1 of PEDESTALS rather than the plain PEDESTAL.
		world.overworld.setBlockAndUpdate(POS, ModBlocks.PEDESTALS.get(1).defaultBlockState());
		var pedestal = (PedestalBlockEntity)world.overworld.getBlockEntity(POS);
		use(world);
		assertTrue(pedestal.getDisplayedItem().is(ArtifactRegistry.OLD_GLOVE));
		assertEquals(150.0F, pedestal.getDisplayYaw());
		// split(1) took the only glove from the held stack, leaving the selected slot empty;
		// setChanged recorded the position as changed.
		assertTrue(world.player.getInventory().getSelectedItem().isEmpty());
		assertTrue(world.overworld.changedBlockEntities.contains(POS));

		// A round trip through saveCustomOnly and loadCustomOnly on a new block entity must keep
		// the glove and the 150 yaw.
		var copy = new PedestalBlockEntity(POS, pedestal.getBlockState());
		copy.loadCustomOnly(pedestal.saveCustomOnly());
		assertTrue(copy.getDisplayedItem().is(ArtifactRegistry.OLD_GLOVE));
		assertEquals(150.0F, copy.getDisplayYaw());

		// The hand is now empty, so useWithoutItem puts the glove back into the inventory.
		use(world);
		assertTrue(pedestal.getDisplayedItem().isEmpty());
		assertTrue(world.player.getInventory().getSelectedItem().is(ArtifactRegistry.OLD_GLOVE));
	}

	@Test
	@SuppressWarnings("unchecked")
	void clientDrawsTheDisplayedItemFloatingAboveAndNothingWhenEmpty() {
		var world = new TestWorld().give(ArtifactRegistry.STRANGE_KEY);
		world.overworld.setBlockAndUpdate(POS, ModBlocks.PEDESTAL.defaultBlockState());
		use(world);
		// Client entrypoints run only now, so the pedestal renderer is registered before
		// createEntityRenderers builds the map.
		StandInLoader.runEntrypoints("client");
		var renderer = (BlockEntityRenderer<PedestalBlockEntity, PedestalRenderState>)BlockEntityRenderers
			.createEntityRenderers(new BlockEntityRendererProvider.Context(new ItemModelResolver()))
			.get(ModBlocks.PEDESTAL_BLOCK_ENTITY);
		var client = new PedestalBlockEntity(POS, ModBlocks.PEDESTAL.defaultBlockState());
		var collector = new SubmitNodeCollector();
		// Replays each block entity packet the player received into a separate client copy and
		// renders after each one.
		for (var packet : world.player.connection.sentPackets) {
			client.loadCustomOnly(((ClientboundBlockEntityDataPacket)packet).getTag());
			var state = renderer.createRenderState();
			renderer.extractRenderState(client, state, 0.0F, Vec3.atBottomCenterOf(BlockPos.ZERO), null);
			renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
		}
		// Only one item node is collected across all the packets.
		assertEquals(1, collector.items.size());
		var node = collector.items.get(0);
		assertEquals(BuiltInRegistries.ITEM.getKey(ArtifactRegistry.STRANGE_KEY), node.model());
		var at = node.pose().getTranslation(new Vector3f());
		// The item is centred on x and z and about 1.4 up, within 0.041 to allow for floating, and
		// drawn at scale 0.7.
		assertEquals(0.5F, at.x, 1.0E-4F);
		assertEquals(1.4F, at.y, 0.041F);
		assertEquals(0.5F, at.z, 1.0E-4F);
		assertEquals(0.7F, node.pose().getScale(new Vector3f()).y, 1.0E-4F);

		// Loading the data of a new, empty block entity clears the item, and rendering again adds
		// no node, so the count stays at 1.
		client.loadCustomOnly(new PedestalBlockEntity(POS, ModBlocks.PEDESTAL.defaultBlockState()).saveCustomOnly());
		var state = renderer.createRenderState();
		renderer.extractRenderState(client, state, 0.0F, Vec3.atBottomCenterOf(BlockPos.ZERO), null);
		renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
		assertEquals(1, collector.items.size());
	}
}
