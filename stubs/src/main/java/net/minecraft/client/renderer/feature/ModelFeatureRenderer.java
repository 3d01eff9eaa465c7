// Stand-in for Minecraft's ModelFeatureRenderer, for its crumbling overlay type.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
	private ModelFeatureRenderer() {
	}

	public record CrumblingOverlay(int progress) {
	}
}
