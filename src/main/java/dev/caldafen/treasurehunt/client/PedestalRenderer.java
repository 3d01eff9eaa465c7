/*
 * Draws a pedestal's displayed item floating above the block. Each frame, extractRenderState
 * copies the block entity's data into a PedestalRenderState: the time, a phase derived from
 * position, the yaw and the resolved item model. submit then works only from that state to raise,
 * bob, turn, tilt and shrink the item before queueing it.
 */
package dev.caldafen.treasurehunt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.caldafen.treasurehunt.block.PedestalBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

public final class PedestalRenderer implements BlockEntityRenderer<PedestalBlockEntity, PedestalRenderState> {
	private final ItemModelResolver itemModelResolver;

	public PedestalRenderer(BlockEntityRendererProvider.Context context) {
		itemModelResolver = context.itemModelResolver();
	}

	@Override
	public PedestalRenderState createRenderState() {
		return new PedestalRenderState();
	}

	@Override
	public void extractRenderState(
		PedestalBlockEntity pedestal,
		PedestalRenderState state,
		float partialTick,
		Vec3 cameraPosition,
		ModelFeatureRenderer.CrumblingOverlay breakProgress
	) {
		BlockEntityRenderer.super.extractRenderState(pedestal, state, partialTick, cameraPosition, breakProgress);
		// Game time plus partialTick gives smooth motion between ticks. Without a level, only
		// partialTick (0 to 1) is used.
		state.animationTime = pedestal.getLevel() == null ? partialTick : pedestal.getLevel().getGameTime() + partialTick;
		// Masking to 0..1023 gives each position a bounded phase of at most about 6.28, so nearby
		// pedestals usually bob out of step.
		state.animationPhase = (pedestal.getBlockPos().hashCode() & 1023) * 0.0061359233F;
		state.displayYaw = pedestal.getDisplayYaw();
		// Clearing first means a pedestal that has just been emptied stops drawing the previous
		// item.
		state.item.clear();
		if (!pedestal.getDisplayedItem().isEmpty()) {
			itemModelResolver.updateForTopItem(
				state.item,
				pedestal.getDisplayedItem(),
				ItemDisplayContext.FIXED,
				pedestal.getLevel(),
				null,
				(int)pedestal.getBlockPos().asLong()
			);
		}
	}

	@Override
	public void submit(
		PedestalRenderState state,
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		CameraRenderState cameraState
	) {
		// When no model was resolved, nothing is pushed or drawn.
		if (state.item.isEmpty()) {
			return;
		}

		poseStack.pushPose();
		// Hover swings ±0.04 blocks and wobble ±2.5 degrees, at different rates (0.08 and 0.055
		// per tick), so the two drift against each other. At time 0 with phase 0 both are 0, and
		// the item sits 1.4 blocks up.
		var hover = Mth.sin((state.animationTime * 0.08F) + state.animationPhase) * 0.04F;
		var wobble = Mth.sin((state.animationTime * 0.055F) + state.animationPhase) * 2.5F;
		// Translate first so the yaw, tilt and scale that follow pivot around the item's centre
		// over the block's middle.
		poseStack.translate(0.5F, 1.4F + hover, 0.5F);
		poseStack.mulPose(Axis.YP.rotationDegrees(state.displayYaw));
		poseStack.mulPose(Axis.ZP.rotationDegrees(wobble));
		poseStack.scale(0.7F, 0.7F, 0.7F);
		state.item.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
		// Pops the pose pushed above so later renderers get an unchanged stack.
		poseStack.popPose();
	}
}
