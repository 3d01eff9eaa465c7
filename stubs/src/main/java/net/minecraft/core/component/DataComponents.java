// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
	public static final DataComponentType<Unit> UNBREAKABLE = new DataComponentType<>("unbreakable");

	private DataComponents() {
	}
}
