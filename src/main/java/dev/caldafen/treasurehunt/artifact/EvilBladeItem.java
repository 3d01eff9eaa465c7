/*
 * Artifact item with no added behaviour; its sword stats come from the given properties.
 */
package dev.caldafen.treasurehunt.artifact;

import net.minecraft.world.item.Item;

public final class EvilBladeItem extends ArtifactItem {
	public EvilBladeItem(ArtifactDefinition definition, Item.Properties properties) {
		super(definition, properties);
	}
}
