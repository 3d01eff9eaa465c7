// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	/**
	 * Only the id and count are written and read here, so components are lost; Minecraft's codec
	 * also carries the components and encodes an empty stack in its own way.
	 */
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
		JsonObject json = new JsonObject();
		json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		json.addProperty("count", stack.getCount());
		return json;
	}, json -> new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(json.getAsJsonObject().get("id").getAsString())), json.getAsJsonObject().get("count").getAsInt()));
	private final Item item;
	private final Map<DataComponentType<?>, Object> components;
	private int count;

	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) { this(item, count, new HashMap<>(item.components())); }
	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = components; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean isEmpty() { return item == Items.AIR || count <= 0; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }
	/**
	 * This is taken from the item's properties; Minecraft reads the stack's own max stack size
	 * component.
	 */
	public int getMaxStackSize() { return item.getMaxStackSize(); }
	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }
	public ItemStack split(int amount) { ItemStack part = copy(); part.setCount(Math.min(amount, getCount())); shrink(part.getCount()); return part; }
	@SuppressWarnings("unchecked") public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T)components.getOrDefault(type, fallback); }
	public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) { return first.is(second.getItem()) && first.components.equals(second.components); }
	public InteractionResult use(Level level, Player player, InteractionHand hand) { return item.use(level, player, hand); }
	public InteractionResult useOn(UseOnContext context) { return item.useOn(context); }
	public int getUseDuration(LivingEntity entity) { return item.getUseDuration(this, entity); }
	public void onUseTick(Level level, LivingEntity entity, int remainingTicks) { item.onUseTick(level, entity, this, remainingTicks); }
	public ItemStack finishUsingItem(Level level, LivingEntity entity) { return item.finishUsingItem(this, level, entity); }
	/**
	 * This is always the translated description id; Minecraft first uses a custom name or item
	 * name component on the stack.
	 */
	public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}
}
