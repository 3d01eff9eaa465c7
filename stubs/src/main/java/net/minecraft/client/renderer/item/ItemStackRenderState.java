// Stand-in for Minecraft's ItemStackRenderState: the resolved item model to draw.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Keeps a single model; Minecraft's state holds a list of layers.
 */
public final class ItemStackRenderState {
	Identifier model;
	ItemDisplayContext displayContext = ItemDisplayContext.NONE;

	public void clear() { model = null; displayContext = ItemDisplayContext.NONE; }
	public boolean isEmpty() { return model == null; }
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) { collector.submitItem(poseStack, model, displayContext, lightCoords, overlayCoords, outlineColor); }
}
