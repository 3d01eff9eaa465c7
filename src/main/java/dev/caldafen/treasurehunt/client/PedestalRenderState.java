/*
 * Per-frame snapshot that PedestalRenderer.extractRenderState fills and submit reads: the resolved
 * item model, yaw and animation timing.
 */
package dev.caldafen.treasurehunt.client;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public final class PedestalRenderState extends BlockEntityRenderState {
	public ItemStackRenderState item = new ItemStackRenderState();
	public float displayYaw;
	public float animationTime;
	public float animationPhase;
}
