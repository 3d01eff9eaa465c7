/*
 * An item that carries an ArtifactDefinition. The loot code reads the artifact id from
 * definition() and records it as found, and the tooltip shows the definition's description keys.
 */
package dev.caldafen.treasurehunt.artifact;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class ArtifactItem extends Item {
    private final ArtifactDefinition definition;

    public ArtifactItem(ArtifactDefinition definition, Item.Properties properties) {
        super(properties);
        this.definition = definition;
    }

    public ArtifactDefinition definition() {
        return definition;
    }

    /**
     * Adds one gray translated line for each description key, in list order. An empty key list
     * adds no lines, and stack, context, display and flag are not used.
     */
    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> tooltip,
            TooltipFlag flag) {
        for (String key : definition.descriptionKeys()) {
            tooltip.accept(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        }
    }
}
