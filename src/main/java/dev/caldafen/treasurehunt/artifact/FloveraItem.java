/*
 * Makes an artifact that is eaten like food but never used up: use starts a 32-tick eating action,
 * onUseTick plays eating sounds on the server, and finishing grants Regeneration.
 */
package dev.caldafen.treasurehunt.artifact;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public final class FloveraItem extends ArtifactItem {
	public FloveraItem(ArtifactDefinition definition, Item.Properties properties) {
		super(definition, properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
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
		// With 32 ticks and a step of 4, the sound plays at 24, 20, 16 remaining and so on, so the
		// first 8 ticks are silent. Pitch varies between 1.1 and 1.3.
		if (!level.isClientSide() && remainingTicks <= 24 && remainingTicks % 4 == 0) {
			level.playSound(
				null,
				entity.blockPosition(),
				SoundEvents.GENERIC_EAT.value(),
				SoundSource.PLAYERS,
				0.45F,
				1.1F + entity.getRandom().nextFloat() * 0.2F
			);
		}
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (!level.isClientSide()) {
			entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
		}
		return stack;
	}
}
