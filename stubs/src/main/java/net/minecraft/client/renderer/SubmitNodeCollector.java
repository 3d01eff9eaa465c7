// Stand-in for Minecraft's SubmitNodeCollector: keeps what a frame submits.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;

public final class SubmitNodeCollector {
	public final List<ItemNode> items = new ArrayList<>();

	public void submitItem(PoseStack poseStack, Identifier model, ItemDisplayContext displayContext, int lightCoords, int overlayCoords, int outlineColor) {
		items.add(new ItemNode(new Matrix4f(poseStack.last().pose()), model, displayContext, lightCoords, overlayCoords));
	}

	public record ItemNode(Matrix4f pose, Identifier model, ItemDisplayContext displayContext, int lightCoords, int overlayCoords) {
	}
}
