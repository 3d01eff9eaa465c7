/*
 * Makes an artifact that is eaten like food without being used up, refilling hunger. use starts
 * the 32-tick eating action only when the player can eat, onUseTick plays eating sounds on the
 * server, and finishUsingItem adds the food.
 */
package dev.caldafen.treasurehunt.artifact;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public final class HornOfPlentyItem extends ArtifactItem {
	public HornOfPlentyItem(ArtifactDefinition definition, Item.Properties properties) {
		super(definition, properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// A full food bar returns PASS, so no eating action starts and the click is left to other
		// handling.
		if (!player.getFoodData().needsFood()) {
			return InteractionResult.PASS;
		}

		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 32;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.EAT;
	}

	@Override
	public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
		// Same timing as the flovera sound, at a lower pitch of 0.9 to 1.1 and slightly louder.
		if (!level.isClientSide() && remainingTicks <= 24 && remainingTicks % 4 == 0) {
			level.playSound(
				null,
				entity.blockPosition(),
				SoundEvents.GENERIC_EAT.value(),
				SoundSource.PLAYERS,
				0.5F,
				0.9F + entity.getRandom().nextFloat() * 0.2F
			);
		}
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (entity instanceof Player player) {
			// Adds 5 food capped at 20, then 6 saturation capped at the new food level: food 17
			// and saturation 3 become 20 and 9; food 10 and saturation 8 become 15 and 14.
			int food = Math.min(20, player.getFoodData().getFoodLevel() + 5);
			player.getFoodData().setFoodLevel(food);
			player.getFoodData().setSaturation(Math.min(food, player.getFoodData().getSaturationLevel() + 6.0F));
		}
		return stack;
	}
}
