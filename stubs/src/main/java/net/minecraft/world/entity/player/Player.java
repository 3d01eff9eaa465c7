// Stand-in for Minecraft's Player: inventory, hunger, menus, drops and attacks.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory();
	private final FoodData foodData = new FoodData();
	public AbstractContainerMenu containerMenu = new AbstractContainerMenu(0, inventory);
	public boolean mayBuild = true;

	protected Player(EntityType<?> type, Level level) { super(type, level); }
	public Inventory getInventory() { return inventory; }
	public FoodData getFoodData() { return foodData; }
	public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return mayBuild; }
	@Override public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : ItemStack.EMPTY; }
	@Override public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(inventory.getSelectedSlot(), stack); }

	// The stack leaves at eye height and can be picked up after 40 ticks.
	public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = EntityTypes.ITEM.create(level);
		item.setItem(stack);
		// No throw motion, and throwRandomly is ignored; Minecraft drops from just below the eyes
		// and flings the stack.
		item.setPos(getX(), getY() + 1.5D, getZ());
		item.setPickUpDelay(40);
		level.addFreshEntity(item);
		return item;
	}

	public void attack(Entity target) {
		if (target instanceof LivingEntity living) {
			// Adds the item's damage to the attribute with no cooldown, critical hit or
			// enchantment scaling, which Minecraft applies.
			float damage = (float)getAttribute(Attributes.ATTACK_DAMAGE).getValue() + getItemInHand(InteractionHand.MAIN_HAND).getItem().attackDamage();
			living.hurtServer((ServerLevel)level, damageSources().playerAttack(this), damage);
		}
	}

	@Override
	public void tick() {
		super.tick();
		foodData.tick(this);
		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0D), entity -> !entity.isRemoved())) {
			item.playerTouch(this);
		}
	}
}
