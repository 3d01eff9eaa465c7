// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
	GRAY(0xAAAAAA), DARK_PURPLE(0xAA00AA);

	public final int color;

	ChatFormatting(int color) { this.color = color; }
}
