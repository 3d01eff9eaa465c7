// Stand-in for Minecraft's BlockEntityRenderState.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

/**
 * Minecraft's state also keeps the block state, type and crumbling overlay.
 */
public class BlockEntityRenderState {
	public BlockPos blockPos;
	public int lightCoords;
}
