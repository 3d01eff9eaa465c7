// Stand-in for Minecraft's CustomData: a stack's free-form tag.
package net.minecraft.world.item.component;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record CustomData(CompoundTag tag) {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());

	public CompoundTag copyTag() { return tag.copy(); }

	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
		CompoundTag changed = stack.getOrDefault(type, EMPTY).copyTag();
		updater.accept(changed);
		// An empty result is stored here too; Minecraft removes the component instead.
		stack.set(type, new CustomData(changed));
	}
}
