// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage, death and item use.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
	private float health;
	private LivingEntity lastHurtMob;
	private int lastHurtMobTimestamp;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	protected boolean jumping;
	private int noJumpDelay;
	protected ItemStack mainHand = ItemStack.EMPTY;
	private InteractionHand usedHand;
	private int useItemRemaining;
	private BlockPos sleepingPos;

	protected LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
		for (Attribute attribute : new Attribute[]{Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.BLOCK_INTERACTION_RANGE, Attributes.ATTACK_DAMAGE}) {
			attributes.put(attribute, new AttributeInstance(attribute));
		}
		health = getMaxHealth();
	}

	public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
	public float getMaxHealth() { return (float)getAttribute(Attributes.MAX_HEALTH).getValue(); }
	public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
	@Override public boolean isAlive() { return super.isAlive() && health > 0.0F; }
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
	public Map<Holder<MobEffect>, MobEffectInstance> activeEffects() { return effects; }
	public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
	public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
	public LivingEntity getLastHurtMob() { return lastHurtMob; }
	public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
	public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
	public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	/**
	 * Off hand is always empty and setItemInHand ignores the hand here; Minecraft keeps both
	 * hands.
	 */
	public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : ItemStack.EMPTY; }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { mainHand = stack; }
	public boolean isUsingItem() { return usedHand != null; }
	public boolean isSleeping() { return sleepingPos != null; }
	public void startSleeping(BlockPos pos) { sleepingPos = pos; }
	public void stopSleeping() { sleepingPos = null; }

	// A stronger effect replaces a weaker one, and a longer one of the same strength a shorter one.
	public boolean addEffect(MobEffectInstance instance) {
		// A weaker but longer effect is dropped here; Minecraft keeps it hidden and resumes it
		// when the stronger one ends.
		MobEffectInstance current = effects.get(instance.getEffect());
		if (current != null && (current.getAmplifier() > instance.getAmplifier()
			|| current.getAmplifier() == instance.getAmplifier() && current.getDuration() >= instance.getDuration())) {
			return false;
		}
		effects.put(instance.getEffect(), instance);
		return true;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		usedHand = hand;
		useItemRemaining = stack.getUseDuration(this);
	}

	// Holding jump jumps again 10 ticks after landing.
	protected void jumpFromGround() { noJumpDelay = 10; }

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Invulnerable entities refuse every source here; Minecraft lets sources tagged to bypass
		// invulnerability through.
		if (isInvulnerable() || !isAlive() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
			return false;
		}
		// The full amount is taken, with no armor, Resistance, absorption or hurt cooldown as in
		// Minecraft.
		setHealth(health - amount);
		if (source.getEntity() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			lastHurtByMobTimestamp = tickCount;
			attacker.lastHurtMob = this;
			attacker.lastHurtMobTimestamp = attacker.tickCount;
		}
		if (health <= 0.0F && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
			die(source);
		} else if (health > 0.0F) {
			ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
		}
		return true;
	}

	protected void die(DamageSource source) {
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		if (source.getEntity() != null) {
			ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity((ServerLevel)level, source.getEntity(), this, source);
		}
		// A dead player stays until it respawns; anything else leaves the level.
		if (!(this instanceof Player)) {
			// Removed at once here; Minecraft keeps a dead mob for its death animation and drops
			// loot.
			discard();
		}
	}

	// Walks to the first spot within the column that has a floor and room to stand.
	public boolean randomTeleport(double x, double y, double z, boolean particles) {
		BlockPos pos = BlockPos.containing(x, y, z);
		while (pos.getY() > Level.MIN_Y && !level.getBlockState(pos.below()).blocksMotion()) {
			pos = pos.below();
		}
		// Needs air at feet and head here; Minecraft checks the entity's box for collisions and
		// liquid instead.
		if (!level.getBlockState(pos.below()).blocksMotion() || !level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) {
			return false;
		}
		teleportTo(x, pos.getY(), z);
		return true;
	}

	public boolean hasLineOfSight(Entity other) {
		double dx = other.getX() - getX(), dy = other.getY() - getY() - 1.5D, dz = other.getZ() - getZ();
		int steps = (int)Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0D);
		for (int step = 1; step < steps; step++) {
			double part = (double)step / steps;
			if (level.getBlockState(BlockPos.containing(getX() + dx * part, getY() + 1.5D + dy * part, getZ() + dz * part)).blocksMotion()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void tick() {
		super.tick();
		// Standing on a magma block hurts, as the block does when stepped on.
		if (level instanceof ServerLevel serverLevel && level.getBlockState(blockPosition().below()).is(Blocks.MAGMA_BLOCK)) {
			// Unlike Minecraft's magma block, this also hurts an entity that is sneaking.
			hurtServer(serverLevel, damageSources().hotFloor(), 1.0F);
		}
		if (noJumpDelay > 0) {
			noJumpDelay--;
		} else if (jumping && onGround()) {
			jumpFromGround();
		}
		// Wither hurts every 40 ticks, twice as often for each level above the first.
		MobEffectInstance wither = effects.get(MobEffects.WITHER);
		if (level instanceof ServerLevel serverLevel && wither != null && wither.getDuration() % Math.max(1, 40 >> wither.getAmplifier()) == 0) {
			hurtServer(serverLevel, damageSources().wither(), 1.0F);
		}
		// An effect lasting -1 ticks ends at once here; Minecraft treats -1 as infinite.
		effects.values().removeIf(MobEffectInstance::tickDown);
		if (usedHand != null) {
			ItemStack stack = getItemInHand(usedHand);
			stack.onUseTick(level, this, useItemRemaining);
			if (--useItemRemaining <= 0) {
				InteractionHand hand = usedHand;
				usedHand = null;
				ItemStack result = stack.finishUsingItem(level, this);
				if (result != stack) {
					setItemInHand(hand, result);
				}
			}
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) { output.putFloat("Health", health); }

	@Override
	protected void readAdditionalSaveData(ValueInput input) { health = input.getFloatOr("Health", getMaxHealth()); }
}
