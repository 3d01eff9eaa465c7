/*
 * Applies the server-side effects of carried artifact items, driven by Fabric event callbacks and
 * a per-server-tick loop. Each tick, a player's inventory is reduced to a raw bit mask and an
 * active mask and cached in a per-player PlayerState, kept in a static map keyed by UUID. The
 * active mask is the raw mask with negative-artifact bits cleared whenever the warding doll is
 * carried. Periodic work runs every 2, 10 or 200 player ticks: status effects, attribute
 * modifiers, item pulling, frost walking, wolf companions and timed rewards. Damage, death, kill,
 * level-change and block-use hooks, plus public entry points, add reactive effects; a few counters
 * are mirrored into ArtifactPlayerData so they can be restored when the state is rebuilt.
 */
package dev.caldafen.treasurehunt.artifact;

import dev.caldafen.treasurehunt.MokuTreasureHunt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Static-only holder: all mutable data lives in STATES and in the tags and custom data of the
 * affected entities and stacks.
 */
public final class ArtifactEffectManager {
    /**
     * Modifier ids let toggleModifier and updateSoulHealth find and remove exactly the modifier
     * they added earlier.
     */
    private static final Identifier MASK_SPEED = MokuTreasureHunt.id("strange_mask_speed");
    private static final Identifier SOUL_HEALTH = MokuTreasureHunt.id("black_soulstone_health");
    private static final Identifier FINGER_BLOCK_REACH = MokuTreasureHunt.id("finger_necklace_block_reach");
    /**
     * Managed effects are added with this 30-tick duration and refreshed once they fall to 20
     * ticks (30 * 2 / 3). Because applyContinuous runs at least every 10 ticks, an effect never
     * lapses while its artifact is held.
     */
    private static final int REFRESH_TICKS = 30;
    private static final int EFFECT_INTERVAL = 10;
    /**
     * Every slowTick counter advances by this amount per call, so a 1200-tick threshold is reached
     * after six calls.
     */
    private static final int SLOW_INTERVAL = 200;
    /**
     * This prefix and the next are joined with the owner's UUID to tag spawned mobs, so each
     * player's creepers and warden can be counted separately.
     */
    private static final String COIN_CREEPER_TAG = "moku_coin_owner_";
    private static final String DOLL_WARDEN_TAG = "moku_doll_owner_";
    /**
     * Boolean keys in an evil fish stack's custom data: armed is set by a deliberate drop, and
     * spent is set once the fish has produced a wither.
     */
    private static final String FISH_ARMED_TAG = "MokuEvilFishArmed";
    private static final String FISH_SPENT_TAG = "MokuEvilFishSpent";
    /**
     * Every companion gets COMPANION_TAG, one kind tag, and the owner prefix joined with the
     * owner's UUID; findOwnedCompanion needs all three to match.
     */
    private static final String COMPANION_TAG = "moku_artifact_companion";
    private static final String IGOR_TAG = "moku_artifact_igor";
    private static final String ROGI_TAG = "moku_artifact_rogi";
    private static final String COMPANION_OWNER_PREFIX = "moku_artifact_owner_";
    /**
     * Entries are removed on player death and on the first tick a player is missing from the
     * player list; state() recreates them lazily.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();
    /**
     * Pool for the picture-of-a-tree pickup reward; one entry is chosen uniformly per pickup.
     */
    private static final Item[] SAPLINGS = new Item[]{
            Items.OAK_SAPLING,
            Items.SPRUCE_SAPLING,
            Items.BIRCH_SAPLING,
            Items.JUNGLE_SAPLING,
            Items.ACACIA_SAPLING,
            Items.DARK_OAK_SAPLING,
            Items.MANGROVE_PROPAGULE,
            Items.CHERRY_SAPLING,
            Items.PALE_OAK_SAPLING
    };
    /**
     * Public and assignable; summonCoinCreepers plays it only while it is non-null.
     */
    public static SoundEvent LAUGHING_COIN_SOUND;

    private ArtifactEffectManager() {
    }

    /**
     * Hooks each handler into Fabric's events; calling this more than once would register every
     * handler again.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ArtifactEffectManager::tickServer);
        // Returning false cancels the damage. It is blocked when a companion hits anything except
        // a non-companion monster, or when hot-floor damage hits a player holding the cold
        // necklace.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !blocksCompanionAttack(entity, source)
                && !(source.is(DamageTypes.HOT_FLOOR) && blocksHotFloorDamage(entity)));
        ServerLivingEntityEvents.AFTER_DAMAGE.register(ArtifactEffectManager::afterDamage);
        ServerLivingEntityEvents.ALLOW_DEATH.register(ArtifactEffectManager::allowDeath);
        // The contract flag is cleared both in memory and in the persisted data, the wolves are
        // discarded, and the state is dropped so the next tick rebuilds it from the persisted
        // counters.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer player) {
                PlayerState state = state(player);
                state.contractActive = false;
                ((ArtifactPlayerData) player).moku$setContractActive(false);
                discardCompanion(player.level().getServer(), state.igorId);
                discardCompanion(player.level().getServer(), state.rogiId);
                STATES.remove(player.getUUID());
            }
        });
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(ArtifactEffectManager::afterKill);
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(ArtifactEffectManager::afterLevelChange);
        UseBlockCallback.EVENT.register(ArtifactEffectManager::useBlock);
    }

    /**
     * Prunes states of players no longer online first, discarding their companions; removal goes
     * through the iterator so the map can shrink during the loop.
     */
    private static void tickServer(MinecraftServer server) {
        Iterator<Map.Entry<UUID, PlayerState>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PlayerState> entry = iterator.next();
            if (server.getPlayerList().getPlayer(entry.getKey()) == null) {
                discardCompanion(server, entry.getValue().igorId);
                discardCompanion(server, entry.getValue().rogiId);
                iterator.remove();
            }
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerState state = state(player);
            // Must run before everything below, since each later check reads the masks this
            // refreshes.
            boolean inventoryChanged = updateInventory(player, state);
            boolean warded = hasRaw(state, ArtifactRegistry.WARDING_DOLL);
            // While warded, these two deadlines move forward one tick per tick, freezing their
            // countdown. Example: oniStrengthUntil 500 at tickCount 400 keeps exactly 100 ticks
            // remaining for as long as the doll stays in the inventory.
            if (warded && hasRaw(state, ArtifactRegistry.ONI_MASK) && state.oniStrengthUntil > player.tickCount) {
                state.oniStrengthUntil++;
            }
            if (warded && hasRaw(state, ArtifactRegistry.FEARFUL_DOLL) && state.fearUntil > player.tickCount) {
                state.fearUntil++;
            }
            // An inventory change forces an immediate refresh instead of waiting for the next
            // multiple of EFFECT_INTERVAL.
            if (inventoryChanged || player.tickCount % EFFECT_INTERVAL == 0) {
                applyContinuous(player, state);
            }
            if (has(state, ArtifactRegistry.FINGER_NECKLACE) && player.tickCount % 2 == 0) {
                collectNearbyItems(player);
            }
            if (has(state, ArtifactRegistry.COLD_NECKLACE) && player.tickCount % EFFECT_INTERVAL == 0) {
                applyFrostWalker(player);
            }
            if (inventoryChanged || player.tickCount % EFFECT_INTERVAL == 0) {
                syncCompanions(player, state);
            }
            // tickCount belongs to each player, so slow ticks for different players fall on
            // different server ticks.
            if (player.tickCount % SLOW_INTERVAL == 0) {
                slowTick(player, state);
            }
        }
    }

    /**
     * Rebuilds the cached masks and returns true when either one changed. Counters of artifacts no
     * longer carried are reset. An evil fish that disappears from the inventory costs 6 magic
     * damage, unless the warding doll was present in the previous scan. The very first scan starts
     * from zero masks, so it can never report a removed fish.
     */
    private static boolean updateInventory(ServerPlayer player, PlayerState state) {
        long previousRaw = state.rawMask;
        long previousActive = state.activeMask;
        long raw = ArtifactRegistry.inventoryMask(player.getInventory());
        boolean warded = (raw & ArtifactRegistry.bitOf(ArtifactRegistry.WARDING_DOLL)) != 0L;
        // Example: raw holds the warding doll and a negative artifact; active drops that
        // artifact's bit, so has() reports false while hasRaw() still reports true.
        long active = warded ? raw & ~ArtifactRegistry.negativeMask() : raw;
        boolean fishRemoved = (previousRaw & ArtifactRegistry.bitOf(ArtifactRegistry.EVIL_FISH)) != 0L
                && (raw & ArtifactRegistry.bitOf(ArtifactRegistry.EVIL_FISH)) == 0L
                && (previousRaw & ArtifactRegistry.bitOf(ArtifactRegistry.WARDING_DOLL)) == 0L;
        // The strange doll counters are also written to ArtifactPlayerData so they match the
        // values state() seeds from.
        if ((raw & ArtifactRegistry.bitOf(ArtifactRegistry.STRANGE_DOLL)) == 0L) {
            state.dollTicks = 0;
            state.dollTriggered = false;
            ArtifactPlayerData data = (ArtifactPlayerData) player;
            data.moku$setDollTicks(0);
            data.moku$setDollTriggered(false);
        }
        if ((raw & ArtifactRegistry.bitOf(ArtifactRegistry.TENGU_MASK)) == 0L) {
            state.tenguTicks = 0;
            state.tenguTarget = 0;
        }
        if ((raw & ArtifactRegistry.bitOf(ArtifactRegistry.EVIL_DICE)) == 0L) {
            state.diceTicks = 0;
        }
        if ((raw & ArtifactRegistry.bitOf(ArtifactRegistry.LAUGHING_COIN)) == 0L) {
            state.coinTicks = 0;
        }
        state.rawMask = raw;
        state.activeMask = active;
        // The damage is dealt only after the masks are stored. The AFTER_DAMAGE handler calls this
        // method again and then sees no fish change, so the penalty cannot repeat.
        if (fishRemoved && player.isAlive()) {
            player.hurtServer(player.level(), player.damageSources().magic(), 6.0F);
        }
        return raw != previousRaw || active != previousActive;
    }

    /**
     * Rebuilds the desired map of effect to amplifier, where 0 means level I. Effects no longer
     * desired are then released, and each desired effect is topped up. Later artifacts override
     * earlier ones with put; the Math.max calls keep a higher amplifier that an earlier artifact
     * already set.
     */
    private static void applyContinuous(ServerPlayer player, PlayerState state) {
        Map<Holder<MobEffect>, Integer> desired = state.desiredEffects;
        desired.clear();
        if (has(state, ArtifactRegistry.STRANGE_MASK)) {
            desired.put(MobEffects.WEAKNESS, 0);
        }
        if (has(state, ArtifactRegistry.OLD_GLOVE)) {
            desired.put(MobEffects.STRENGTH, 0);
        }
        if (has(state, ArtifactRegistry.EVIL_APPLE)) {
            desired.put(MobEffects.POISON, 0);
            desired.put(MobEffects.HUNGER, 0);
        }
        if (has(state, ArtifactRegistry.STRANGE_CRYSTAL)) {
            desired.put(MobEffects.RESISTANCE, 0);
        }
        if (has(state, ArtifactRegistry.BLACK_SOULSTONE)) {
            desired.put(MobEffects.SPEED, 0);
            // The default of -1 makes this keep a strength amplifier that OLD_GLOVE already set,
            // and otherwise store 0.
            desired.put(MobEffects.STRENGTH, Math.max(desired.getOrDefault(MobEffects.STRENGTH, -1), 0));
            desired.put(MobEffects.RESISTANCE, 0);
        }
        if (has(state, ArtifactRegistry.DARK_OPAL) && player.level().dimension() == Level.NETHER) {
            desired.put(MobEffects.FIRE_RESISTANCE, 0);
        }
        if (has(state, ArtifactRegistry.RABBITS_PAW)) {
            desired.put(MobEffects.LUCK, 0);
        }
        if (has(state, ArtifactRegistry.STRANGE_BALLOON)) {
            desired.put(MobEffects.JUMP_BOOST, 0);
        }
        if (has(state, ArtifactRegistry.EVIL_STATUE)) {
            // An amplifier of 2 is Slowness III; the counts hat branch below keeps it rather than
            // lowering it to 0.
            desired.put(MobEffects.SLOWNESS, 2);
        }
        if (has(state, ArtifactRegistry.HEAVY_LEAF)) {
            desired.put(MobEffects.SLOW_FALLING, 0);
        }
        // Inside the post-kill window the mask grants Strength II; outside it, the mask imposes
        // Hunger.
        if (has(state, ArtifactRegistry.ONI_MASK)) {
            if (state.oniStrengthUntil > player.tickCount) {
                desired.put(MobEffects.STRENGTH, 1);
            } else {
                desired.put(MobEffects.HUNGER, Math.max(desired.getOrDefault(MobEffects.HUNGER, -1), 0));
            }
        }
        if (has(state, ArtifactRegistry.COUNTS_HAT) && inSunlight(player)) {
            desired.put(MobEffects.WEAKNESS, 0);
            desired.put(MobEffects.SLOWNESS, Math.max(desired.getOrDefault(MobEffects.SLOWNESS, -1), 0));
        }
        // fearUntil is set to 100 ticks after each hit in afterDamage, so this burst lasts five
        // seconds past the latest hit.
        if (has(state, ArtifactRegistry.FEARFUL_DOLL) && state.fearUntil > player.tickCount) {
            desired.put(MobEffects.SPEED, 1);
            desired.put(MobEffects.DARKNESS, 0);
        }
        // An effect that is no longer desired is removed only if 30 or fewer ticks remain, so a
        // longer instance of the same effect from another source survives. Either way, it stops
        // being managed.
        Iterator<Holder<MobEffect>> iterator = state.managedEffects.iterator();
        while (iterator.hasNext()) {
            Holder<MobEffect> old = iterator.next();
            if (!desired.containsKey(old)) {
                MobEffectInstance current = player.getEffect(old);
                if (current != null && current.getDuration() <= REFRESH_TICKS) {
                    player.removeEffect(old);
                }
                iterator.remove();
            }
        }
        desired.forEach((effect, amplifier) -> {
            MobEffectInstance current = player.getEffect(effect);
            // Refreshed when the effect is absent, weaker, or has 20 ticks or fewer left. The
            // instance is ambient, hides its particles and shows its icon. Example: added at 30
            // ticks, it shows 20 ten ticks later and is renewed on that run.
            if (current == null || current.getAmplifier() < amplifier || current.getDuration() <= REFRESH_TICKS * 2 / 3) {
                player.addEffect(new MobEffectInstance(effect, REFRESH_TICKS, amplifier, true, false, true));
            }
            // Recorded as managed even when no refresh was needed, so the cleanup loop can later
            // release it.
            state.managedEffects.add(effect);
        });
        // The mask adds 10% of base movement speed; the necklace adds a flat 2 blocks of block
        // reach.
        toggleModifier(player.getAttribute(Attributes.MOVEMENT_SPEED), MASK_SPEED,
                has(state, ArtifactRegistry.STRANGE_MASK), 0.1D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        toggleModifier(player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE), FINGER_BLOCK_REACH,
                has(state, ArtifactRegistry.FINGER_NECKLACE), 2.0D, AttributeModifier.Operation.ADD_VALUE);
        updateSoulHealth(player, state);
    }

    /**
     * Advances the long timers by SLOW_INTERVAL. The tengu target is 24000 + nextInt(24001), so it
     * falls between 24000 and 48000 ticks inclusive. Example: a target of 30000 pays one gold
     * block after 150 slow ticks and then rolls a new target.
     */
    private static void slowTick(ServerPlayer player, PlayerState state) {
        if (has(state, ArtifactRegistry.TENGU_MASK)) {
            if (state.tenguTarget == 0) {
                state.tenguTarget = 24000 + player.getRandom().nextInt(24001);
            }
            state.tenguTicks += SLOW_INTERVAL;
            if (state.tenguTicks >= state.tenguTarget) {
                giveOrDrop(player, new ItemStack(Items.GOLD_BLOCK));
                state.tenguTicks = 0;
                state.tenguTarget = 24000 + player.getRandom().nextInt(24001);
            }
        }
        // Uses the raw masks, so the doll counts only while it is carried without the warding
        // doll. After 12000 ticks (60 slow ticks) one warden is spawned. If spawnWarden refuses,
        // the counter keeps growing and the spawn is retried on every later slow tick until it
        // succeeds.
        if (hasRaw(state, ArtifactRegistry.STRANGE_DOLL) && !hasRaw(state, ArtifactRegistry.WARDING_DOLL)) {
            state.dollTicks += SLOW_INTERVAL;
            if (state.dollTicks >= 12000 && !state.dollTriggered && spawnWarden(player)) {
                state.dollTriggered = true;
            }
            ArtifactPlayerData data = (ArtifactPlayerData) player;
            data.moku$setDollTicks(state.dollTicks);
            data.moku$setDollTriggered(state.dollTriggered);
        }
        // Every 1200 ticks another evil die is added, and only when a free slot exists.
        if (has(state, ArtifactRegistry.EVIL_DICE)) {
            state.diceTicks += SLOW_INTERVAL;
            if (state.diceTicks >= 1200) {
                state.diceTicks = 0;
                if (player.getInventory().getFreeSlot() >= 0) {
                    player.getInventory().add(new ItemStack(ArtifactRegistry.EVIL_DICE));
                }
            }
        }
        // Every 1200 ticks the coin rolls a 5% chance of summoning creepers.
        if (has(state, ArtifactRegistry.LAUGHING_COIN)) {
            state.coinTicks += SLOW_INTERVAL;
            if (state.coinTicks >= 1200) {
                state.coinTicks = 0;
                if (player.getRandom().nextFloat() < 0.05F) {
                    summonCoinCreepers(player);
                }
            }
        }
    }

    /**
     * Skips hits that dealt no damage. Blade effects apply to any victim of a player: the evil
     * blade withers the victim for 100 ticks unless the attacker is warded, and the dark opal
     * blade keeps it burning for at least 160 ticks. The remaining effects apply only when the
     * victim is a player.
     */
    private static void afterDamage(LivingEntity entity, DamageSource source, float base, float taken, boolean blocked) {
        if (taken <= 0.0F) {
            return;
        }
        if (source.getEntity() instanceof ServerPlayer attacker && source.getWeaponItem().is(ArtifactRegistry.EVIL_BLADE)
                && !isWarded(attacker)) {
            entity.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0, false, true, true));
        }
        if (source.getEntity() instanceof ServerPlayer && source.getWeaponItem().is(ArtifactRegistry.DARK_OPAL_BLADE)) {
            entity.setRemainingFireTicks(Math.max(entity.getRemainingFireTicks(), 160));
        }
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        PlayerState state = state(player);
        // Damage can arrive between ticks, so the masks are refreshed before they are read.
        updateInventory(player, state);
        if (has(state, ArtifactRegistry.BURNING_NECKLACE) && source.getEntity() instanceof LivingEntity livingAttacker) {
            livingAttacker.setRemainingFireTicks(Math.max(livingAttacker.getRemainingFireTicks(), 100));
        }
        if (has(state, ArtifactRegistry.EVIL_DOLL) && !source.is(DamageTypes.WITHER)) {
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0, false, true, true));
        }
        if (has(state, ArtifactRegistry.FEARFUL_DOLL)) {
            state.fearUntil = player.tickCount + 100;
        }
        // The 20-tick cooldown is set before teleporting, so hits taken during the teleport cannot
        // chain further jumps.
        if (has(state, ArtifactRegistry.WIZARDS_HAT) && player.tickCount >= state.wizardTeleportReady) {
            state.wizardTeleportReady = player.tickCount + 20;
            randomWizardTeleport(player);
        }
        // At 2 health or less a successful doll rescue ends processing, which skips the Nether
        // pull below.
        if (player.getHealth() <= 2.0F && tryDollRescue(player)) {
            return;
        }
        // The soulstone pulls with 1% per hit; the crystal's 0.1% chance is rolled only when no
        // active soulstone is present, because of the else-if.
        if (player.level().dimension() != Level.NETHER) {
            if (has(state, ArtifactRegistry.BLACK_SOULSTONE)) {
                if (player.getRandom().nextFloat() < 0.01F) {
                    player.sendSystemMessage(Component.literal("The Soulstone beckons you home.")
                            .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF8C00))));
                    teleportToNether(player);
                }
            } else if (has(state, ArtifactRegistry.STRANGE_CRYSTAL) && player.getRandom().nextFloat() < 0.001F) {
                player.sendSystemMessage(Component.literal("The crystal pulls you to your soul's new home.")
                        .withStyle(Style.EMPTY.withColor(0x800020)));
                teleportToNether(player);
            }
        }
    }

    /**
     * Returning false cancels the death. Non-players always die normally, and a player dies only
     * if the doll rescue fails.
     */
    private static boolean allowDeath(LivingEntity entity, DamageSource source, float amount) {
        return !(entity instanceof ServerPlayer player) || !tryDollRescue(player);
    }

    /**
     * Requires an active strange doll, no active tengu mask, and a level other than the Nether. A
     * null transition means no usable respawn point was found, and the player is left alone.
     * Otherwise health is restored to full before the teleport to the respawn point.
     */
    private static boolean tryDollRescue(ServerPlayer player) {
        PlayerState state = state(player);
        updateInventory(player, state);
        if (!has(state, ArtifactRegistry.STRANGE_DOLL) || has(state, ArtifactRegistry.TENGU_MASK)
                || player.level().dimension() == Level.NETHER) {
            return false;
        }
        TeleportTransition transition = player.findRespawnPositionAndUseSpawnBlock(false, Entity::resetFallDistance);
        if (transition == null) {
            return false;
        }
        player.setHealth(player.getMaxHealth());
        player.teleport(transition);
        return true;
    }

    /**
     * Only mob kills count. Credit goes to the direct killer if it is a player, otherwise to the
     * damage source's responsible entity if that is a player.
     */
    private static void afterKill(ServerLevel level, Entity killer, LivingEntity killed, DamageSource source) {
        if (!(killed instanceof Mob)) {
            return;
        }
        ServerPlayer player = killer instanceof ServerPlayer p ? p
                : source.getEntity() instanceof ServerPlayer sp ? sp : null;
        if (player == null) {
            return;
        }
        PlayerState state = state(player);
        updateInventory(player, state);
        if (has(state, ArtifactRegistry.ONI_MASK)) {
            // Opens a 2400-tick Strength II window and adds 6 saturation, capped at the current
            // food level.
            state.oniStrengthUntil = player.tickCount + 2400;
            player.getFoodData().setSaturation(Math.min(player.getFoodData().getFoodLevel(),
                    player.getFoodData().getSaturationLevel() + 6.0F));
        }
        if (has(state, ArtifactRegistry.COUNTS_HAT)) {
            player.heal(2.0F);
        }
    }

    /**
     * Leaving the Nether while a contract is active completes it for 6 diamonds. soulTarget is
     * reset to -1 so the next update recomputes max health for the new level. Companions are
     * discarded and their ids cleared, so syncCompanions brings in fresh wolves for the new level.
     */
    private static void afterLevelChange(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
        PlayerState state = state(player);
        if (state.contractActive && origin.dimension() == Level.NETHER
                && destination.dimension() != Level.NETHER) {
            state.contractActive = false;
            ((ArtifactPlayerData) player).moku$setContractActive(false);
            giveOrDrop(player, new ItemStack(Items.DIAMOND, 6));
        }
        state.soulTarget = -1.0D;
        discardCompanion(player.level().getServer(), state.igorId);
        discardCompanion(player.level().getServer(), state.rogiId);
        state.igorId = null;
        state.rogiId = null;
        syncCompanions(player, state);
    }

    /**
     * Runs on both sides, so it reads the inventory directly instead of the server-only cache.
     * With the key anywhere in the inventory, iron doors and trapdoors toggle by hand. The client
     * answers SUCCESS without changing anything, and the server performs the toggle after checking
     * mayUseItemAt.
     */
    private static InteractionResult useBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        long inventory = ArtifactRegistry.inventoryMask(player.getInventory());
        if ((inventory & ArtifactRegistry.bitOf(ArtifactRegistry.STRANGE_KEY)) == 0L) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        boolean ironDoor = state.is(Blocks.IRON_DOOR) && state.getBlock() instanceof DoorBlock;
        boolean ironTrapdoor = state.is(Blocks.IRON_TRAPDOOR) && state.getBlock() instanceof TrapDoorBlock;
        if (!ironDoor && !ironTrapdoor) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }
        if (!serverPlayer.mayUseItemAt(pos, hit.getDirection(), serverPlayer.getItemInHand(hand))) {
            return InteractionResult.FAIL;
        }
        if (ironDoor && state.getBlock() instanceof DoorBlock door) {
            door.setOpen(serverPlayer, level, state, pos, !state.getValue(DoorBlock.OPEN));
            return InteractionResult.SUCCESS;
        }
        if (ironTrapdoor) {
            level.setBlock(pos, state.cycle(TrapDoorBlock.OPEN), 10);
            // state is still the pre-toggle state, so an open trapdoor is now closing and plays
            // the close sound.
            level.playSound(null, pos, state.getValue(TrapDoorBlock.OPEN)
                    ? SoundEvents.IRON_TRAPDOOR_CLOSE : SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Recomputes from the live inventory instead of the cached mask, so callers outside the tick
     * loop see the current inventory. A warded player is never blocked, because the tengu mask's
     * negative bit is ignored.
     */
    public static boolean blocksHealing(LivingEntity entity) {
        return entity instanceof ServerPlayer player && hasLive(player, ArtifactRegistry.TENGU_MASK);
    }

    public static boolean isWarded(ServerPlayer player) {
        return hasRawLive(player, ArtifactRegistry.WARDING_DOLL);
    }

    /**
     * Each jump has a 1% chance of Levitation II for 140 ticks, never stacked onto an existing
     * levitation.
     */
    public static void onJump(ServerPlayer player) {
        if (hasLive(player, ArtifactRegistry.STRANGE_BALLOON) && player.getRandom().nextFloat() < 0.01F
                && !player.hasEffect(MobEffects.LEVITATION)) {
            player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 140, 1, false, true, true));
        }
    }

    /**
     * before is the stack that left the player's hands. A dropped fish is marked armed in its own
     * custom data, which onItemTick later reads on the item entity.
     */
    public static void onDeliberateDrop(ServerPlayer player, ItemStack before) {
        if (before.is(ArtifactRegistry.EVIL_DICE) && !isWarded(player)) {
            player.hurtServer(player.level(), player.damageSources().magic(), 2.0F);
        }
        if (before.is(ArtifactRegistry.EVIL_BLADE) && !isWarded(player)) {
            player.hurtServer(player.level(), player.damageSources().magic(), 4.0F);
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 3, false, true, true));
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1, false, true, true));
        }
        if (before.is(ArtifactRegistry.EVIL_FISH) && !isWarded(player)) {
            CustomData.update(DataComponents.CUSTOM_DATA, before, tag -> tag.putBoolean(FISH_ARMED_TAG, true));
        }
    }

    /**
     * A picture of a tree pays one random sapling on each pickup. An evil fish hurts unless the
     * player is warded, then disarms every fish in the inventory and refreshes the cached masks at
     * once.
     */
    public static void onPickup(ServerPlayer player, ItemStack pickedUp) {
        if (pickedUp.is(ArtifactRegistry.PICTURE_OF_A_TREE)) {
            giveOrDrop(player, new ItemStack(SAPLINGS[player.getRandom().nextInt(SAPLINGS.length)]));
        }
        if (pickedUp.is(ArtifactRegistry.EVIL_DOLL) && !isWarded(player)) {
            player.hurtServer(player.level(), player.damageSources().magic(), 1.0F);
        }
        if (pickedUp.is(ArtifactRegistry.EVIL_CONTRACT)) {
            startContract(player);
        }
        if (pickedUp.is(ArtifactRegistry.EVIL_FISH)) {
            if (!isWarded(player)) {
                player.hurtServer(player.level(), player.damageSources().magic(), 6.0F);
            }
            clearCarriedFishArming(player);
            updateInventory(player, state(player));
        }
    }

    /**
     * Triggers 20% of the time. Until the cosmic dream has been seen, nextInt(5) can pick cases 0
     * to 4; afterwards nextInt(4) limits the choice to 0 to 3, so the cosmic dream happens at most
     * once per player.
     */
    public static void onSuccessfulSleep(ServerPlayer player) {
        if (!hasLive(player, ArtifactRegistry.SINGING_DREAMCATCHER)
                || player.getRandom().nextFloat() >= 0.20F) {
            return;
        }
        ArtifactPlayerData data = (ArtifactPlayerData) player;
        int outcomes = data.moku$hasSeenCosmicDream() ? 4 : 5;
        switch (player.getRandom().nextInt(outcomes)) {
            case 0 -> {
                dreamMessage(player, "clouds");
                player.hurtServer(player.level(), player.damageSources().fall(), 4.0F);
            }
            case 1 -> dreamMessage(player, "heat");
            case 2 -> {
                dreamMessage(player, "watched");
                EntityTypes.CHICKEN.spawn(player.level(), findNearbySpawn(player, 4), EntitySpawnReason.TRIGGERED);
            }
            case 3 -> {
                dreamMessage(player, "wealth");
                giveOrDrop(player, new ItemStack(Items.GOLD_INGOT));
                player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0, false, true, true));
            }
            case 4 -> {
                dreamMessage(player, "cosmic");
                data.moku$setSeenCosmicDream(true);
            }
            default -> {
            }
        }
    }

    /**
     * Reads the live inventory, so a warded player holding the cold necklace still gets the
     * protection only if that necklace is not a negative artifact.
     */
    public static boolean blocksHotFloorDamage(LivingEntity entity) {
        return entity instanceof ServerPlayer player && hasLive(player, ArtifactRegistry.COLD_NECKLACE);
    }

    /**
     * Blocks a companion's attack unless the target is a monster that is not itself a companion.
     * Example: Igor biting a zombie goes through; biting a cow or Rogi is cancelled.
     */
    public static boolean blocksCompanionAttack(LivingEntity target, DamageSource source) {
        Entity attacker = source.getEntity();
        return attacker != null && attacker.entityTags().contains(COMPANION_TAG)
                && (!(target instanceof Monster) || target.entityTags().contains(COMPANION_TAG));
    }

    /**
     * An armed, unspent evil fish lying in water spawns a wither two blocks above it. The flags
     * flip only when the spawn succeeds, so each arming yields at most one wither. setItem stores
     * the updated stack back on the entity.
     */
    public static void onItemTick(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        if (!stack.is(ArtifactRegistry.EVIL_FISH) || !itemEntity.isInWater()) {
            return;
        }
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        if (!tag.getBooleanOr(FISH_ARMED_TAG, false) || tag.getBooleanOr(FISH_SPENT_TAG, false)) {
            return;
        }
        if (!(itemEntity.level() instanceof ServerLevel level)) {
            return;
        }
        Entity wither = EntityTypes.WITHER.spawn(level, itemEntity.blockPosition().above(2), EntitySpawnReason.TRIGGERED);
        if (wither != null) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, changed -> {
                changed.putBoolean(FISH_ARMED_TAG, false);
                changed.putBoolean(FISH_SPENT_TAG, true);
            });
            itemEntity.setItem(stack);
        }
    }

    /**
     * Does nothing while a contract is already running, while in the Nether, or while warded. The
     * flags are set and health drops to 2 before the teleport; if the teleport fails, both are
     * restored. The reward is paid in afterLevelChange when the player leaves the Nether.
     */
    private static void startContract(ServerPlayer player) {
        PlayerState state = state(player);
        if (state.contractActive || player.level().dimension() == Level.NETHER || isWarded(player)) {
            return;
        }
        state.contractActive = true;
        ((ArtifactPlayerData) player).moku$setContractActive(true);
        float formerHealth = player.getHealth();
        player.setHealth(2.0F);
        if (!teleportToNether(player)) {
            state.contractActive = false;
            ((ArtifactPlayerData) player).moku$setContractActive(false);
            player.setHealth(formerHealth);
        }
    }

    /**
     * Target max health is 40 in the Nether, 10 elsewhere with the soulstone, and 0 for no
     * modifier. The modifier adds target minus the unmodified value, so max health lands exactly
     * on the target. Example: base 20 in the overworld gives -10; at 16/20 health the ratio of 0.8
     * leaves 8/10. The cached target skips all of this when nothing changed.
     */
    private static void updateSoulHealth(ServerPlayer player, PlayerState state) {
        double target = has(state, ArtifactRegistry.BLACK_SOULSTONE) ? player.level().dimension() == Level.NETHER
                ? 40.0D
                : 10.0D : 0.0D;
        if (target == state.soulTarget) {
            return;
        }
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health == null) {
            return;
        }
        // Math.max guards the division if max health is below 1.
        float ratio = player.getHealth() / Math.max(1.0F, player.getMaxHealth());
        health.removeModifier(SOUL_HEALTH);
        if (target > 0.0D) {
            double without = health.getValue();
            health.addTransientModifier(new AttributeModifier(SOUL_HEALTH, target - without,
                    AttributeModifier.Operation.ADD_VALUE));
        }
        player.setHealth(player.getMaxHealth() * ratio);
        state.soulTarget = target;
    }

    /**
     * True by day when the player's block y plus 2 reaches the column's WORLD_SURFACE height.
     * Example: surface 70 with the player at y 68 counts as sunlit; at y 67 it does not.
     */
    private static boolean inSunlight(ServerPlayer player) {
        ServerLevel level = player.level();
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, player.getBlockX(), player.getBlockZ());
        return level.isBrightOutside() && player.getBlockY() + 2 >= surface;
    }

    /**
     * Pulls dropped items within 2 blocks of the bounding box and in line of sight, by calling
     * playerTouch as if the player had walked onto them.
     */
    private static void collectNearbyItems(ServerPlayer player) {
        for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class,
                player.getBoundingBox().inflate(2.0D), entity -> !entity.isRemoved())) {
            if (player.hasLineOfSight(item)) {
                item.playerTouch(player);
            }
        }
    }

    /**
     * Only while on the ground. Within a radius of 4 at foot level (distSqr of at most 16), each
     * loaded air block above still source water turns that water into frosted ice. The ice is
     * scheduled for its first tick 60 to 120 ticks later.
     */
    private static void applyFrostWalker(ServerPlayer player) {
        if (!player.onGround()) {
            return;
        }
        ServerLevel level = player.level();
        BlockPos center = player.blockPosition();
        int radius = 4;
        for (BlockPos cursor : BlockPos.betweenClosed(
                center.offset(-radius, 0, -radius),
                center.offset(radius, 0, radius))) {
            if (cursor.distSqr(center) > radius * radius || !level.isLoaded(cursor)) {
                continue;
            }
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir()) {
                continue;
            }
            BlockPos waterPos = cursor.below();
            FluidState fluid = level.getFluidState(waterPos);
            if (level.getBlockState(waterPos).is(Blocks.WATER) && fluid.is(FluidTags.WATER)
                    && fluid.isSource()) {
                level.setBlockAndUpdate(waterPos, Blocks.FROSTED_ICE.defaultBlockState());
                level.scheduleTick(waterPos, Blocks.FROSTED_ICE, Mth.nextInt(player.getRandom(), 60, 120));
            }
        }
    }

    /**
     * Tries up to 16 random spots within ±16 blocks horizontally and ±8 vertically, stopping at
     * the first success; if all 16 fail, the player stays put.
     */
    private static void randomWizardTeleport(ServerPlayer player) {
        for (int attempt = 0; attempt < 16; attempt++) {
            double x = player.getX() + (player.getRandom().nextDouble() - 0.5D) * 32.0D;
            double y = player.getY() + player.getRandom().nextIntBetweenInclusive(-8, 8);
            double z = player.getZ() + (player.getRandom().nextDouble() - 0.5D) * 32.0D;
            if (player.randomTeleport(x, y, z, true)) {
                return;
            }
        }
    }

    private static void dreamMessage(ServerPlayer player, String key) {
        player.sendSystemMessage(Component.translatable("message.moku_treasure_hunt.dream." + key)
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Clears the armed flag on every fish stack in the inventory, so only a fish dropped
     * deliberately afterwards can trigger.
     */
    private static void clearCarriedFishArming(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ArtifactRegistry.EVIL_FISH)) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(FISH_ARMED_TAG, false));
            }
        }
    }

    /**
     * Igor needs the warlock's hat, and Rogi needs both the hat and the staff. The first call for
     * a fresh state adopts tagged wolves that already exist, since persistent companions can
     * outlive the state. After that, each companion is resolved by id and then kept, found,
     * spawned or discarded, and any survivor is supervised.
     */
    private static void syncCompanions(ServerPlayer owner, PlayerState state) {
        boolean wantsIgor = has(state, ArtifactRegistry.WARLOCKS_HAT);
        boolean wantsRogi = wantsIgor && has(state, ArtifactRegistry.WARLOCKS_STAFF);
        if (!state.companionsReconciled) {
            Mob existingIgor = findOwnedCompanion(owner, IGOR_TAG);
            Mob existingRogi = findOwnedCompanion(owner, ROGI_TAG);
            state.igorId = existingIgor == null ? null : existingIgor.getUUID();
            state.rogiId = existingRogi == null ? null : existingRogi.getUUID();
            state.companionsReconciled = true;
        }
        Mob igor = resolveCompanion(owner.level().getServer(), state.igorId);
        Mob rogi = resolveCompanion(owner.level().getServer(), state.rogiId);
        // A missing id is retried by tag search before spawning, which avoids duplicating a
        // companion that is still loaded.
        if (igor == null && wantsIgor) {
            igor = findOwnedCompanion(owner, IGOR_TAG);
            if (igor == null) {
                igor = spawnIgor(owner);
            }
            state.igorId = igor == null ? null : igor.getUUID();
        } else if (igor != null && !wantsIgor) {
            igor.discard();
            state.igorId = null;
            igor = null;
        }
        if (rogi == null && wantsRogi) {
            rogi = findOwnedCompanion(owner, ROGI_TAG);
            if (rogi == null) {
                rogi = spawnRogi(owner);
            }
            state.rogiId = rogi == null ? null : rogi.getUUID();
        } else if (rogi != null && !wantsRogi) {
            rogi.discard();
            state.rogiId = null;
            rogi = null;
        }
        if (igor != null) {
            superviseCompanion(owner, igor);
        }
        if (rogi != null) {
            superviseCompanion(owner, rogi);
        }
    }

    /**
     * Spawns a wolf two blocks east and one south of the owner, tamed to the owner and standing;
     * returns null if the spawn fails.
     */
    private static Mob spawnIgor(ServerPlayer owner) {
        Entity spawned = EntityTypes.WOLF.spawn(owner.level(), owner.blockPosition().offset(2, 0, 1),
                EntitySpawnReason.TRIGGERED);
        if (spawned instanceof Wolf wolf) {
            wolf.tame(owner);
            wolf.setOrderedToSit(false);
            prepareCompanion(owner, wolf, IGOR_TAG, "Igor");
            return wolf;
        }
        return null;
    }

    /**
     * Same as spawnIgor, mirrored two blocks to the west.
     */
    private static Mob spawnRogi(ServerPlayer owner) {
        Entity spawned = EntityTypes.WOLF.spawn(owner.level(), owner.blockPosition().offset(-2, 0, 1), EntitySpawnReason.TRIGGERED);
        if (spawned instanceof Wolf wolf) {
            wolf.tame(owner);
            wolf.setOrderedToSit(false);
            prepareCompanion(owner, wolf, ROGI_TAG, "Rogi");
            return wolf;
        }
        return null;
    }

    /**
     * The tags make the wolf findable after restarts. It is named, invulnerable, exempt from
     * despawning and barred from picking up loot, and a burst of witch particles marks its
     * arrival.
     */
    private static void prepareCompanion(ServerPlayer owner, Mob companion, String kindTag, String name) {
        companion.addTag(COMPANION_TAG);
        companion.addTag(kindTag);
        companion.addTag(COMPANION_OWNER_PREFIX + owner.getUUID());
        companion.setCustomName(Component.literal(name));
        companion.setCustomNameVisible(true);
        companion.setInvulnerable(true);
        companion.setPersistenceRequired();
        companion.setCanPickUpLoot(false);
        owner.level().sendParticles(ParticleTypes.WITCH, companion.getX(), companion.getY() + 1.0D,
                companion.getZ(), 28, 0.45D, 0.8D, 0.45D, 0.05D);
    }

    /**
     * Teleports the companion next to the owner when it is in another level or more than 16 blocks
     * away (256 squared). It chases a monster the owner hit, or else one that hit the owner,
     * within the last 100 ticks. With no target it clears its target and walks to the owner when
     * farther than 4 blocks (16 squared).
     */
    private static void superviseCompanion(ServerPlayer owner, Mob companion) {
        if (companion.level() != owner.level() || companion.distanceToSqr(owner) > 256.0D) {
            companion.teleportTo(owner.level(), owner.getX() + 1.5D, owner.getY(), owner.getZ() + 1.5D, Set.of(),
                    companion.getYRot(), companion.getXRot(), false);
        }
        companion.setRemainingFireTicks(0);
        companion.setInvulnerable(true);
        LivingEntity desired = null;
        LivingEntity attacked = owner.getLastHurtMob();
        LivingEntity retaliate = owner.getLastHurtByMob();
        if (attacked instanceof Monster && owner.tickCount - owner.getLastHurtMobTimestamp() <= 100) {
            desired = attacked;
        } else if (retaliate instanceof Monster && owner.tickCount - owner.getLastHurtByMobTimestamp() <= 100) {
            desired = retaliate;
        }
        if (desired != null && desired.isAlive() && !desired.entityTags().contains(COMPANION_TAG)) {
            companion.setTarget(desired);
        } else {
            companion.setTarget(null);
            if (companion.distanceToSqr(owner) > 16.0D) {
                companion.getNavigation().moveTo(owner, 1.15D);
            }
        }
    }

    /**
     * Scans every entity in every level. Tagged mobs that are not wolves are discarded, and so is
     * every matching wolf after the first, so at most one companion of each kind survives per
     * owner.
     */
    private static Mob findOwnedCompanion(ServerPlayer owner, String kindTag) {
        String ownerTag = COMPANION_OWNER_PREFIX + owner.getUUID();
        Mob kept = null;
        for (ServerLevel level : owner.level().getServer().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob) || !mob.entityTags().contains(kindTag)
                        || !mob.entityTags().contains(ownerTag)) {
                    continue;
                }
                if (!(mob instanceof Wolf)) {
                    mob.discard();
                    continue;
                }
                if (kept == null) {
                    kept = mob;
                } else {
                    mob.discard();
                }
            }
        }
        return kept;
    }

    /**
     * Looks the UUID up in every level. A tagged companion that is not a wolf is discarded and
     * treated as absent.
     */
    private static Mob resolveCompanion(MinecraftServer server, UUID id) {
        if (id == null) {
            return null;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity instanceof Mob mob && !mob.isRemoved()) {
                if (!(mob instanceof Wolf) && mob.entityTags().contains(COMPANION_TAG)) {
                    mob.discard();
                    return null;
                }
                return mob;
            }
        }
        return null;
    }

    private static void discardCompanion(MinecraftServer server, UUID id) {
        Mob companion = resolveCompanion(server, id);
        if (companion != null) {
            companion.discard();
        }
    }

    /**
     * Adds the modifier only when it is missing and removes it when unwanted, so repeated calls
     * with the same flag leave the attribute unchanged.
     */
    private static void toggleModifier(AttributeInstance instance, Identifier id, boolean wanted,
                                       double amount, AttributeModifier.Operation operation) {
        if (instance == null) {
            return;
        }
        if (wanted && !instance.hasModifier(id)) {
            instance.addTransientModifier(new AttributeModifier(id, amount, operation));
        } else if (!wanted) {
            instance.removeModifier(id);
        }
    }

    /**
     * Maps coordinates to the Nether by dividing by 8 and flooring. Example: x 1000 becomes 125,
     * and x -1 becomes -1. The player is placed at the block's horizontal center.
     */
    private static boolean teleportToNether(ServerPlayer player) {
        ServerLevel nether = player.level().getServer().getLevel(Level.NETHER);
        if (nether == null) {
            return false;
        }
        BlockPos safe = findSafeNetherPos(player.level().getServer(), nether,
                Mth.floor(player.getX() / 8.0D), Mth.floor(player.getZ() / 8.0D));
        return player.teleportTo(nether, safe.getX() + 0.5D, safe.getY(), safe.getZ() + 0.5D, Set.of(),
                player.getYRot(), player.getXRot(), false);
    }

    /**
     * Reuses the remembered position while it is still safe. Otherwise it searches the chunk
     * holding the origin: the first attempt is the chunk center, then 31 random columns, each
     * scanned from y 118 down to 32. The first safe spot is saved for later calls.
     */
    private static BlockPos findSafeNetherPos(MinecraftServer server, ServerLevel level, int originX, int originZ) {
        TreasureSavedData savedData = TreasureSavedData.get(server);
        BlockPos saved = savedData.netherSafe();
        if (saved != null && isSafeNetherPos(level, saved)) {
            return saved;
        }
        // Shifting right then left by 4 rounds down to a multiple of 16, including for negatives:
        // -3 becomes -16.
        int chunkMinX = originX >> 4 << 4;
        int chunkMinZ = originZ >> 4 << 4;
        int centerX = chunkMinX + 8;
        int centerZ = chunkMinZ + 8;
        // Make sure the target chunk is loaded before sampling its blocks.
        level.getChunkAt(new BlockPos(centerX, 64, centerZ));
        RandomSource random = RandomSource.create();
        for (int attempt = 0; attempt < 32; attempt++) {
            int x = attempt == 0 ? centerX : chunkMinX + random.nextInt(16);
            int z = attempt == 0 ? centerZ : chunkMinZ + random.nextInt(16);
            for (int y = 118; y >= 32; y--) {
                BlockPos feet = new BlockPos(x, y, z);
                if (isSafeNetherPos(level, feet)) {
                    savedData.setNetherSafe(feet);
                    return feet;
                }
            }
        }
        // No safe floor found; carve out a small obsidian platform and remember it.
        BlockPos fallback = new BlockPos(centerX, 80, centerZ);
        // Builds a 3 by 3 obsidian floor at y 79 with two blocks of air above each tile.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos column = fallback.offset(dx, 0, dz);
                level.setBlockAndUpdate(column.below(), Blocks.OBSIDIAN.defaultBlockState());
                level.setBlockAndUpdate(column, Blocks.AIR.defaultBlockState());
                level.setBlockAndUpdate(column.above(), Blocks.AIR.defaultBlockState());
            }
        }
        savedData.setNetherSafe(fallback);
        return fallback;
    }

    /**
     * Safe means air at the feet and head, a full-collision floor block, and no lava in the floor
     * position.
     */
    private static boolean isSafeNetherPos(ServerLevel level, BlockPos feet) {
        BlockState floor = level.getBlockState(feet.below());
        return level.getBlockState(feet).isAir() && level.getBlockState(feet.above()).isAir()
                && floor.isCollisionShapeFullBlock(level, feet.below())
                && level.getFluidState(feet.below()).getType() != Fluids.LAVA;
    }

    /**
     * Refuses while one of this player's tagged wardens exists within 128 blocks of the player's
     * box. The warden is spawned within 8 blocks and tagged only if the spawn succeeds.
     */
    private static boolean spawnWarden(ServerPlayer player) {
        String ownerTag = DOLL_WARDEN_TAG + player.getUUID();
        if (!player.level().getEntities(EntityTypes.WARDEN, player.getBoundingBox().inflate(128.0D),
                warden -> warden.entityTags().contains(ownerTag)).isEmpty()) {
            return false;
        }
        BlockPos pos = findNearbySpawn(player, 8);
        Entity entity = EntityTypes.WARDEN.spawn(player.level(), pos, EntitySpawnReason.TRIGGERED);
        if (entity == null) {
            return false;
        }
        entity.addTag(ownerTag);
        return true;
    }

    /**
     * Caps this player's tagged creepers at 6 within 64 blocks. Up to 3 spawn per call without
     * passing the cap: with 4 existing, min(3, 2) gives 2.
     */
    private static void summonCoinCreepers(ServerPlayer player) {
        String ownerTag = COIN_CREEPER_TAG + player.getUUID();
        int existing = player.level().getEntities(EntityTypes.CREEPER, player.getBoundingBox().inflate(64.0D),
                nearbyCreeper -> nearbyCreeper.entityTags().contains(ownerTag)).size();
        if (existing >= 6) {
            return;
        }
        for (int i = 0; i < Math.min(3, 6 - existing); i++) {
            Entity creeper = EntityTypes.CREEPER.spawn(player.level(), findNearbySpawn(player, 6), EntitySpawnReason.TRIGGERED);
            if (creeper != null) {
                creeper.addTag(ownerTag);
            }
        }
        if (LAUGHING_COIN_SOUND != null) {
            player.level().playSound(null, player.blockPosition(), LAUGHING_COIN_SOUND,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Tries 16 random loaded columns within ±radius, using the top of the
     * MOTION_BLOCKING_NO_LEAVES heightmap, and accepts one with two blocks of air. If none
     * qualifies, it falls back to an unchecked offset of (2, 0, 2) from the player.
     */
    private static BlockPos findNearbySpawn(ServerPlayer player, int radius) {
        ServerLevel level = player.level();
        for (int i = 0; i < 16; i++) {
            int x = player.getBlockX() + player.getRandom().nextIntBetweenInclusive(-radius, radius);
            int z = player.getBlockZ() + player.getRandom().nextIntBetweenInclusive(-radius, radius);
            if (!level.isLoaded(new BlockPos(x, player.getBlockY(), z))) {
                continue;
            }
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (level.isLoaded(pos) && level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir()) {
                return pos;
            }
        }
        return player.blockPosition().offset(2, 0, 2);
    }

    /**
     * Anything the inventory cannot take is dropped at the player with no pickup delay.
     */
    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            ItemEntity dropped = player.drop(stack, false);
            if (dropped != null) {
                dropped.setNoPickUpDelay();
            }
        }
    }

    /**
     * Reads the cached active mask, so negative artifacts count as absent while warded.
     */
    private static boolean has(PlayerState state, Item item) {
        return (state.activeMask & ArtifactRegistry.bitOf(item)) != 0L;
    }

    /**
     * Reads the cached raw mask, ignoring warding.
     */
    private static boolean hasRaw(PlayerState state, Item item) {
        return (state.rawMask & ArtifactRegistry.bitOf(item)) != 0L;
    }

    /**
     * Same rule as has(), recomputed from the live inventory for callers outside the tick loop.
     */
    private static boolean hasLive(ServerPlayer player, Item item) {
        long raw = ArtifactRegistry.inventoryMask(player.getInventory());
        boolean warded = (raw & ArtifactRegistry.bitOf(ArtifactRegistry.WARDING_DOLL)) != 0L;
        if (warded && item instanceof ArtifactItem artifact && artifact.definition().negative()) {
            return false;
        }
        return (raw & ArtifactRegistry.bitOf(item)) != 0L;
    }

    private static boolean hasRawLive(ServerPlayer player, Item item) {
        return (ArtifactRegistry.inventoryMask(player.getInventory()) & ArtifactRegistry.bitOf(item)) != 0L;
    }

    /**
     * Lazily creates the state, seeding the doll counters and the contract flag from the player's
     * persisted data.
     */
    private static PlayerState state(ServerPlayer player) {
        return STATES.computeIfAbsent(player.getUUID(), ignored -> {
            ArtifactPlayerData data = (ArtifactPlayerData) player;
            PlayerState state = new PlayerState();
            state.dollTicks = data.moku$getDollTicks();
            state.dollTriggered = data.moku$isDollTriggered();
            state.contractActive = data.moku$isContractActive();
            return state;
        });
    }

    /**
     * Tick fields such as oniStrengthUntil, fearUntil and wizardTeleportReady are deadlines in
     * player.tickCount units. The other counters accumulate SLOW_INTERVAL steps.
     */
    private static final class PlayerState {
        long rawMask;
        long activeMask;
        final Map<Holder<MobEffect>, Integer> desiredEffects = new HashMap<>();
        final Set<Holder<MobEffect>> managedEffects = new HashSet<>();
        int oniStrengthUntil;
        int fearUntil;
        int wizardTeleportReady;
        int tenguTicks;
        int tenguTarget;
        int dollTicks;
        int diceTicks;
        int coinTicks;
        boolean dollTriggered;
        boolean contractActive;
        boolean companionsReconciled;
        UUID igorId;
        UUID rogiId;
        /**
         * -1 never matches a computed target, so it forces the next updateSoulHealth call to apply
         * the modifier.
         */
        double soulTarget = -1.0D;
    }
}
