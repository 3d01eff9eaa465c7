// Stand-in for Minecraft's FoodData: hunger, saturation, exhaustion and natural healing.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public final class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;
	private int tickTimer;

	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public float getSaturationLevel() { return saturationLevel; }
	public void setSaturation(float saturation) { saturationLevel = saturation; }
	public boolean needsFood() { return foodLevel < 20; }
	public void addExhaustion(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }

	// With 18 food or more a hurt player heals 1 every 80 ticks, at the cost of exhaustion.
	public void tick(Player player) {
		if (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F) {
				saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			} else {
				foodLevel = Math.max(foodLevel - 1, 0);
			}
		}
		// Unlike Minecraft, no faster healing at full food and no starvation damage at zero.
		if (foodLevel >= 18 && player.getHealth() > 0.0F && player.getHealth() < player.getMaxHealth()) {
			if (++tickTimer >= 80) {
				player.heal(1.0F);
				addExhaustion(6.0F);
				tickTimer = 0;
			}
		} else {
			tickTimer = 0;
		}
	}
}
