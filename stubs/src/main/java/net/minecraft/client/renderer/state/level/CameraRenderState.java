// Stand-in for Minecraft's CameraRenderState; the stand-in camera carries nothing.
package net.minecraft.client.renderer.state.level;

public final class CameraRenderState {
}
