/*
 * Fabric entry point that registers the laughing-coin sound, then sets up artifacts, blocks,
 * effects and loot in a fixed order.
 */
package dev.caldafen.treasurehunt;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;
import dev.caldafen.treasurehunt.artifact.ArtifactLootManager;
import dev.caldafen.treasurehunt.artifact.ArtifactRegistry;
import dev.caldafen.treasurehunt.block.ModBlocks;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MokuTreasureHunt implements ModInitializer {
    public static final String MOD_ID = "moku_treasure_hunt";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The registered sound is stored on ArtifactEffectManager before its register() call, so
        // the field is already set when effect setup runs.
        ArtifactEffectManager.LAUGHING_COIN_SOUND = Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                id("laughing_coin_laugh"),
                SoundEvent.createVariableRangeEvent(id("laughing_coin_laugh")));
        // Runs before ArtifactLootManager.register, whose static table reads ArtifactRegistry item
        // fields and throws on any that is not an ArtifactItem.
        ArtifactRegistry.initialize();
        ModBlocks.initialize();
        ArtifactEffectManager.register();
        ArtifactLootManager.register();
        LOGGER.info("Moku Treasure Hunt initialized.");
    }

    /**
     * Builds an id in this mod's namespace, so id("laughing_coin_laugh") gives
     * moku_treasure_hunt:laughing_coin_laugh.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
