/*
 * Client entry point that gives the pedestal block entity type, shared by all variants, a
 * PedestalRenderer.
 */
package dev.caldafen.treasurehunt.client;

import dev.caldafen.treasurehunt.block.ModBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

public final class MokuTreasureHuntClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		BlockEntityRendererRegistry.register(ModBlocks.PEDESTAL_BLOCK_ENTITY, PedestalRenderer::new);
	}
}
