// Stand-in for Minecraft's Style: a text colour.
package net.minecraft.network.chat;

public record Style(TextColor color) {
	public static final Style EMPTY = new Style(null);

	public Style withColor(TextColor newColor) { return new Style(newColor); }
	public Style withColor(int rgb) { return new Style(TextColor.fromRgb(rgb)); }
}
