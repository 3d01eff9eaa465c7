// Stand-in for Minecraft's ItemModelResolver: an item's model is its registry id.
package net.minecraft.client.renderer.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ItemModelResolver {
	/**
	 * Ignores level, entity and seed, which Minecraft's model selection uses.
	 */
	public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, Level level, LivingEntity entity, int seed) {
		state.clear();
		if (!stack.isEmpty()) {
			state.model = BuiltInRegistries.ITEM.getKey(stack.getItem());
			state.displayContext = displayContext;
		}
	}
}
