/*
 * Checks artifact text. The Oni Mask tooltip must show its name and then three gray description
 * lines in order. Every dream message key, every artifact description key and the name of each
 * artifact and pedestal item must resolve to translated text.
 */
package dev.caldafen.treasurehunt.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.caldafen.treasurehunt.TestWorld;
import dev.caldafen.treasurehunt.block.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class ArtifactTooltipTest {
	@Test
	void tooltipShowsGrayLangLinesInOrder() {
		var world = new TestWorld();
		List<Component> lines = new ItemStack(ArtifactRegistry.ONI_MASK)
			.getTooltipLines(Item.TooltipContext.EMPTY, world.player, TooltipFlag.NORMAL);
		assertEquals(List.of("Oni Mask", "Carried: Hunger.", "Kills: Strength II for 2 min.", "Kills: +6 saturation."),
			lines.stream().map(Component::getString).toList());
		// subList(1, 4) takes the three description lines and skips the name at index 0.
		for (Component line : lines.subList(1, 4)) {
			assertEquals(TextColor.fromRgb(ChatFormatting.GRAY.color), line.getStyle().color());
		}
	}

	@Test
	void everyKeyDreamAndItemNameHasText() {
		// The world is built only so the mod's entrypoints run before any text is resolved.
		new TestWorld();
		List<String> keys = new ArrayList<>();
		for (String dream : List.of("clouds", "heat", "watched", "wealth", "cosmic")) {
			keys.add("message.moku_treasure_hunt.dream." + dream);
		}
		List<Item> items = new ArrayList<>(ArtifactRegistry.allItems());
		items.addAll(ModBlocks.PEDESTAL_ITEMS);
		// 44 is the 42 artifacts plus the two pedestal items.
		assertEquals(44, items.size());
		for (Item item : items) {
			// An untranslated name falls back to its description id, so a differing string shows
			// that a name entry exists.
			assertNotEquals(item.getDescriptionId(), new ItemStack(item).getHoverName().getString());
			if (item instanceof ArtifactItem artifact) {
				keys.addAll(artifact.definition().descriptionKeys());
			}
		}
		for (String key : keys) {
			assertNotEquals(key, Component.translatable(key).getString());
		}
	}
}
