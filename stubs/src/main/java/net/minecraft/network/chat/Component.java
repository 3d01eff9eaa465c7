// Stand-in for Minecraft's Component: literal or translated text with a style.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;

public final class Component {
	private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();
	private final String text;
	private final boolean translatable;
	private Style style = Style.EMPTY;

	private Component(String text, boolean translatable) { this.text = text; this.translatable = translatable; }
	public static Component literal(String text) { return new Component(text, false); }
	public static Component translatable(String key) { return new Component(key, true); }
	public Component withStyle(ChatFormatting format) { return withStyle(style.withColor(format.color)); }
	/**
	 * Replaces the style, unlike Minecraft, which merges the new style over the old one.
	 */
	public Component withStyle(Style newStyle) { style = newStyle; return this; }
	public Style getStyle() { return style; }

	// A key such as item.<namespace>.<path> is looked up in assets/<namespace>/lang/en_us.json.
	public String getString() {
		String[] parts = text.split("\\.");
		if (!translatable || parts.length < 2) {
			return text;
		}
		JsonObject language = LANGUAGES.computeIfAbsent(parts[1], namespace -> {
			var stream = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
			return stream == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		});
		return language.has(text) ? language.get(text).getAsString() : text;
	}

	@Override public String toString() { return getString(); }
}
