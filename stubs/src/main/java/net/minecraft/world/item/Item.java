// Stand-in for Minecraft's Item: properties, use, tooltip and name.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
	private final Properties properties;

	public Item(Properties properties) { this.properties = properties; }
	public Map<DataComponentType<?>, Object> components() { return properties.components; }
	public int getMaxStackSize() { return properties.maxStackSize; }
	public float attackDamage() { return properties.attackDamage; }
	public String getDescriptionId() { return (properties.blockDescription ? "block." : "item.") + properties.id.identifier().namespace() + "." + properties.id.identifier().path(); }
	/**
	 * This always gives PASS here; Minecraft's default use starts eating, equipping or blocking
	 * when the stack has the matching component.
	 */
	public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
	public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
	public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

	// Plain items make no sound or change while in use and add no tooltip lines.
	public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
	}

	public record TooltipContext(Level level) {
		public static final TooltipContext EMPTY = new TooltipContext(null);
	}

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();
		private ResourceKey<Item> id;
		private int maxStackSize = 64;
		private float attackDamage;
		private boolean blockDescription;

		public Properties setId(ResourceKey<Item> key) { id = key; return this; }
		public Properties stacksTo(int size) { maxStackSize = size; return this; }
		public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }
		public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
		/**
		 * The speed argument is ignored here; Minecraft's sword properties also set attack speed,
		 * durability and the sword's tool rules.
		 */
		public Properties sword(ToolMaterial material, float damage, float speed) { attackDamage = material.attackDamageBonus() + damage; return stacksTo(1); }
	}
}
