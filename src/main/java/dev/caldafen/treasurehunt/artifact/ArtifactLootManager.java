/*
 * Adds at most one not-yet-found artifact to the drops of chosen vanilla loot tables. The static
 * block builds a map from table id to a pool that holds a roll chance and weighted artifact
 * candidates. register checks that every registered artifact has at least two entries, then hooks
 * MODIFY_DROPS. On each drop the handler finds the table's pool and drops artifacts the world's
 * TreasureSavedData marks as found. It then rolls the pool's chance, makes a weighted pick and
 * marks the pick found before adding it. The static block runs when the class is first used, so
 * ArtifactRegistry's item fields must already hold ArtifactItems by then.
 */
package dev.caldafen.treasurehunt.artifact;

import dev.caldafen.treasurehunt.MokuTreasureHunt;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ArtifactLootManager {
    /**
     * These weights are used in the pick. When a pool has one primary and one fallback left (5 + 1
     * = 6), the primary wins 5 of 6 picks once the chance roll passes.
     */
    private static final int PRIMARY_WEIGHT = 5;
    private static final int FALLBACK_WEIGHT = 1;
    /**
     * Keyed by vanilla loot table id. LinkedHashMap keeps tables in insertion order, and get(null)
     * just returns null, which modifyDrops relies on for tables with no key.
     */
    private static final Map<Identifier, LootPool> POOLS = new LinkedHashMap<>();

    static {
        // Each artifact gets primary and fallback entries. Artifacts listed for the same table
        // share that table's one pool and chance. A non-artifact item or a path chanceFor lacks
        // throws here, which fails class initialization with ExceptionInInitializerError.
        primary(ArtifactRegistry.STRANGE_MASK, "chests/jungle_temple");
        fallback(ArtifactRegistry.STRANGE_MASK, "chests/woodland_mansion");

        primary(ArtifactRegistry.OLD_GLOVE, "chests/abandoned_mineshaft");
        fallback(ArtifactRegistry.OLD_GLOVE, "chests/simple_dungeon");

        primary(ArtifactRegistry.TENGU_MASK, "chests/pillager_outpost");
        fallback(ArtifactRegistry.TENGU_MASK, "chests/woodland_mansion");

        primary(ArtifactRegistry.ONI_MASK, "chests/nether_bridge");
        fallback(ArtifactRegistry.ONI_MASK, "chests/bastion_bridge");

        primary(ArtifactRegistry.COUNTS_HAT, "chests/woodland_mansion");
        fallback(ArtifactRegistry.COUNTS_HAT, "chests/stronghold_crossing");

        primary(ArtifactRegistry.EVIL_APPLE, "chests/simple_dungeon");
        fallback(ArtifactRegistry.EVIL_APPLE, "chests/woodland_mansion");

        primary(ArtifactRegistry.CRYSTAL_APPLE, "chests/end_city_treasure");
        fallback(ArtifactRegistry.CRYSTAL_APPLE, "chests/ancient_city");

        primary(ArtifactRegistry.STRANGE_CRYSTAL, "chests/ancient_city");
        fallback(ArtifactRegistry.STRANGE_CRYSTAL, "chests/end_city_treasure");

        primary(ArtifactRegistry.BLACK_SOULSTONE, "chests/bastion_treasure");
        fallback(ArtifactRegistry.BLACK_SOULSTONE, "chests/nether_bridge");

        primary(ArtifactRegistry.DARK_OPAL, "chests/ruined_portal");
        fallback(ArtifactRegistry.DARK_OPAL, "chests/nether_bridge");

        primary(ArtifactRegistry.STRANGE_DOLL, "chests/stronghold_library");
        fallback(ArtifactRegistry.STRANGE_DOLL, "chests/woodland_mansion");

        primary(ArtifactRegistry.EVIL_CONTRACT, "chests/woodland_mansion");
        fallback(ArtifactRegistry.EVIL_CONTRACT, "chests/stronghold_crossing");

        primary(ArtifactRegistry.SEALED_LETTER, "chests/shipwreck_map");
        fallback(ArtifactRegistry.SEALED_LETTER, "chests/stronghold_library");

        // Both trail ruins archaeology tables get a primary entry, so this artifact has three
        // entries in all.
        primary(ArtifactRegistry.PICTURE_OF_A_TREE, "archaeology/trail_ruins_rare");
        primary(ArtifactRegistry.PICTURE_OF_A_TREE, "archaeology/trail_ruins_common");
        fallback(ArtifactRegistry.PICTURE_OF_A_TREE, "chests/village/village_cartographer");

        primary(ArtifactRegistry.RABBITS_PAW, "chests/desert_pyramid");
        fallback(ArtifactRegistry.RABBITS_PAW, "chests/pillager_outpost");

        primary(ArtifactRegistry.STRANGE_KEY, "chests/trial_chambers/reward");
        fallback(ArtifactRegistry.STRANGE_KEY, "chests/stronghold_corridor");

        primary(ArtifactRegistry.ORNATE_PIPE, "archaeology/trail_ruins_rare");
        primary(ArtifactRegistry.ORNATE_PIPE, "archaeology/trail_ruins_common");
        fallback(ArtifactRegistry.ORNATE_PIPE, "chests/shipwreck_supply");

        primary(ArtifactRegistry.EVIL_DOLL, "chests/woodland_mansion");
        fallback(ArtifactRegistry.EVIL_DOLL, "chests/ancient_city");

        primary(ArtifactRegistry.STRANGE_BALLOON, "chests/trial_chambers/reward");
        fallback(ArtifactRegistry.STRANGE_BALLOON, "chests/end_city_treasure");

        primary(ArtifactRegistry.HORN_OF_PLENTY, "chests/village/village_butcher");
        fallback(ArtifactRegistry.HORN_OF_PLENTY, "chests/shipwreck_supply");

        primary(ArtifactRegistry.LAUGHING_COIN, "chests/buried_treasure");
        fallback(ArtifactRegistry.LAUGHING_COIN, "chests/bastion_other");

        primary(ArtifactRegistry.EVIL_STATUE, "chests/jungle_temple");
        fallback(ArtifactRegistry.EVIL_STATUE, "archaeology/trail_ruins_rare");
        fallback(ArtifactRegistry.EVIL_STATUE, "archaeology/trail_ruins_common");

        primary(ArtifactRegistry.EVIL_DICE, "chests/trial_chambers/reward_ominous");
        fallback(ArtifactRegistry.EVIL_DICE, "chests/desert_pyramid");

        primary(ArtifactRegistry.GAMBLERS_CARDS, "chests/abandoned_mineshaft");
        fallback(ArtifactRegistry.GAMBLERS_CARDS, "chests/pillager_outpost");

        primary(ArtifactRegistry.EVIL_BLADE, "chests/bastion_treasure");
        fallback(ArtifactRegistry.EVIL_BLADE, "chests/ancient_city");

        primary(ArtifactRegistry.WARDING_DOLL, "chests/ancient_city");
        fallback(ArtifactRegistry.WARDING_DOLL, "chests/stronghold_library");

        primary(ArtifactRegistry.FEARFUL_DOLL, "chests/ancient_city");
        fallback(ArtifactRegistry.FEARFUL_DOLL, "chests/woodland_mansion");

        primary(ArtifactRegistry.ORNATE_NECKLACE, "chests/shipwreck_treasure");
        fallback(ArtifactRegistry.ORNATE_NECKLACE, "chests/buried_treasure");

        primary(ArtifactRegistry.DARK_OPAL_BLADE, "chests/bastion_treasure");
        fallback(ArtifactRegistry.DARK_OPAL_BLADE, "chests/ruined_portal");

        primary(ArtifactRegistry.FINGER_NECKLACE, "chests/woodland_mansion");
        fallback(ArtifactRegistry.FINGER_NECKLACE, "chests/stronghold_library");

        primary(ArtifactRegistry.SINGING_DREAMCATCHER, "chests/woodland_mansion");
        fallback(ArtifactRegistry.SINGING_DREAMCATCHER, "chests/ancient_city");

        primary(ArtifactRegistry.GOLD_BEETLE, "chests/desert_pyramid");
        fallback(ArtifactRegistry.GOLD_BEETLE, "archaeology/desert_pyramid");

        primary(ArtifactRegistry.COLD_NECKLACE, "chests/igloo_chest");
        fallback(ArtifactRegistry.COLD_NECKLACE, "chests/ancient_city_ice_box");

        primary(ArtifactRegistry.BURNING_NECKLACE, "chests/nether_bridge");
        fallback(ArtifactRegistry.BURNING_NECKLACE, "chests/ruined_portal");

        primary(ArtifactRegistry.WIZARDS_HAT, "chests/woodland_mansion");
        fallback(ArtifactRegistry.WIZARDS_HAT, "chests/stronghold_library");

        primary(ArtifactRegistry.WIZARDS_STAFF, "chests/stronghold_library");
        fallback(ArtifactRegistry.WIZARDS_STAFF, "chests/trial_chambers/reward");

        primary(ArtifactRegistry.WARLOCKS_HAT, "chests/nether_bridge");
        fallback(ArtifactRegistry.WARLOCKS_HAT, "chests/woodland_mansion");

        primary(ArtifactRegistry.WARLOCKS_STAFF, "chests/bastion_other");
        fallback(ArtifactRegistry.WARLOCKS_STAFF, "chests/nether_bridge");

        primary(ArtifactRegistry.HEAVY_LEAF, "chests/jungle_temple");
        fallback(ArtifactRegistry.HEAVY_LEAF, "archaeology/trail_ruins_rare");
        fallback(ArtifactRegistry.HEAVY_LEAF, "archaeology/trail_ruins_common");

        primary(ArtifactRegistry.POCKET_TREE, "archaeology/trail_ruins_rare");
        primary(ArtifactRegistry.POCKET_TREE, "archaeology/trail_ruins_common");
        fallback(ArtifactRegistry.POCKET_TREE, "chests/village/village_plains_house");

        primary(ArtifactRegistry.FLOVERA, "chests/village/village_plains_house");
        fallback(ArtifactRegistry.FLOVERA, "archaeology/trail_ruins_rare");
        fallback(ArtifactRegistry.FLOVERA, "archaeology/trail_ruins_common");

        primary(ArtifactRegistry.EVIL_FISH, "chests/buried_treasure");
        fallback(ArtifactRegistry.EVIL_FISH, "chests/shipwreck_supply");
    }

    private ArtifactLootManager() {
    }

    public static void register() {
        // Validation runs before the listener is hooked, so a missing assignment stops mod
        // initialization rather than showing up during loot generation.
        validateAssignments();
        LootTableEvents.MODIFY_DROPS.register(ArtifactLootManager::modifyDrops);
        MokuTreasureHunt.LOGGER.info("Registered artifact loot across {} vanilla loot tables.", POOLS.size());
    }

    /**
     * Called for each loot table's drop list. It adds at most one artifact and leaves the existing
     * drops untouched.
     */
    private static void modifyDrops(
            Holder<LootTable> table,
            LootContext context,
            List<ItemStack> drops) {
        // A table with no registry key maps to null, and the lookup then finds no pool, so such
        // tables are skipped.
        Identifier tableId = table.unwrapKey().map(key -> key.identifier()).orElse(null);
        LootPool pool = POOLS.get(tableId);
        if (pool == null) {
            return;
        }

        // Only artifacts not yet found in this world can drop.
        TreasureSavedData state = TreasureSavedData.get(context.getLevel().getServer());
        // Collects the still-available candidates in pool order and sums their weights. Each
        // weight is 1 or 5, so totalWeight is positive whenever the list is non-empty, as nextInt
        // requires.
        List<Candidate> available = new ArrayList<>(pool.candidates.size());
        int totalWeight = 0;
        for (Candidate candidate : pool.candidates) {
            if (state.isArtifactFound(candidate.artifactId)) {
                continue;
            }
            available.add(candidate);
            totalWeight += candidate.weight;
        }
        // Returning before any random draw means a pool whose artifacts are all found uses nothing
        // from the loot random source.
        if (available.isEmpty()) {
            return;
        }

        RandomSource random = context.getRandom();
        // nextFloat is in [0, 1), so with a chance of 0.08 the pick goes ahead on about 8 of 100
        // rolls.
        if (random.nextFloat() >= pool.chance) {
            return;
        }

        // Weighted pick among the remaining candidates.
        int selection = random.nextInt(totalWeight);
        // selection starts in [0, totalWeight) and drops by each weight in turn, and the first
        // candidate that makes it negative is chosen. With weights 5 then 1 (total 6), values 0 to
        // 4 pick the first candidate. A value of 5 leaves 0 after the first, then -1 picks the
        // second.
        for (Candidate candidate : available) {
            selection -= candidate.weight;
            if (selection >= 0) {
                continue;
            }
            // The item is added only when markArtifactFound returns true. Either way the method
            // returns, so one roll gives at most one artifact.
            if (state.markArtifactFound(candidate.artifactId)) {
                drops.add(new ItemStack(candidate.item));
            }
            return;
        }
    }

    private static void primary(Item item, String tablePath) {
        add(item, tablePath, PRIMARY_WEIGHT);
    }

    private static void fallback(Item item, String tablePath) {
        add(item, tablePath, FALLBACK_WEIGHT);
    }

    /**
     * Appends one candidate to the pool of the vanilla-namespace table. The pool is created with
     * its chance on first use, and later additions reuse that pool. Adding the same item to one
     * table twice gives two candidates.
     */
    private static void add(Item item, String tablePath, int weight) {
        Identifier tableId = Identifier.withDefaultNamespace(tablePath);
        // Rejects anything that is not an ArtifactItem, null included, because the definition's id
        // is the key recorded as found.
        if (!(item instanceof ArtifactItem artifact)) {
            throw new IllegalArgumentException("Loot item is not an artifact: " + item);
        }
        Identifier artifactId = artifact.definition().id();
        POOLS.computeIfAbsent(
                tableId,
                ignored -> new LootPool(chanceFor(tablePath), new ArrayList<>()))
                .candidates.add(new Candidate(item, artifactId, weight));
    }

    /**
     * Gives each table's chance that an artifact is added to one of its drops, before the weighted
     * pick. Unknown paths throw, so every table named in the static block needs a case here.
     */
    private static float chanceFor(String tablePath) {
        // The prefix match gives both trail ruins archaeology tables 0.025.
        if (tablePath.startsWith("archaeology/trail_ruins")) {
            return 0.025F;
        }
        return switch (tablePath) {
            case "chests/buried_treasure", "chests/trial_chambers/reward_ominous" -> 0.20F;
            case "chests/jungle_temple",
                    "chests/desert_pyramid",
                    "chests/ruined_portal",
                    "chests/trial_chambers/reward" -> 0.14F;
            case "chests/pillager_outpost",
                    "chests/village/village_butcher",
                    "chests/village/village_cartographer",
                    "chests/bastion_treasure",
                    "chests/igloo_chest",
                    "chests/ancient_city_ice_box" -> 0.16F;
            case "chests/shipwreck_map",
                    "chests/shipwreck_supply",
                    "chests/shipwreck_treasure",
                    "chests/end_city_treasure" -> 0.12F;
            case "chests/stronghold_library",
                    "chests/stronghold_corridor",
                    "chests/stronghold_crossing" -> 0.10F;
            case "chests/bastion_bridge",
                    "chests/bastion_other" -> 0.09F;
            case "chests/woodland_mansion",
                    "chests/ancient_city" -> 0.08F;
            case "chests/nether_bridge" -> 0.07F;
            case "archaeology/desert_pyramid" -> 0.05F;
            case "chests/simple_dungeon" -> 0.05F;
            case "chests/village/village_plains_house" -> 0.06F;
            case "chests/abandoned_mineshaft" -> 0.03F;
            default -> throw new IllegalArgumentException("Missing artifact loot chance for " + tablePath);
        };
    }

    // Every registered artifact must appear in at least two loot tables.
    private static void validateAssignments() {
        // Counts candidate entries per item by object identity across all pools, so an item with
        // one primary and one fallback entry counts 2. Any item from allItems() with fewer than 2
        // throws.
        Map<Item, Integer> counts = new IdentityHashMap<>();
        for (LootPool pool : POOLS.values()) {
            for (Candidate candidate : pool.candidates) {
                counts.merge(candidate.item, 1, Integer::sum);
            }
        }
        for (Item item : ArtifactRegistry.allItems()) {
            if (counts.getOrDefault(item, 0) < 2) {
                throw new IllegalStateException("Artifact has an incomplete loot assignment: " + item);
            }
        }
    }

    /**
     * Holds the item to drop, the id used as its found-in-world key, and a weight of 5 or 1.
     */
    private record Candidate(Item item, Identifier artifactId, int weight) {
    }

    /**
     * Each table has one pool with a fixed chance. Its candidate list is only appended to while
     * the static block runs.
     */
    private static final class LootPool {
        private final float chance;
        private final List<Candidate> candidates;

        private LootPool(float chance, List<Candidate> candidates) {
            this.chance = chance;
            this.candidates = candidates;
        }
    }
}
