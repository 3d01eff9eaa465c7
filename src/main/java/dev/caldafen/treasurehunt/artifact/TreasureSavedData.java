/*
 * Keeps per-world treasure-hunt state across restarts: an optional block position for the nether
 * and the set of artifact ids already found. get loads it from the overworld's data storage or
 * creates an empty one, and CODEC converts it to and from the saved form. Setters call setDirty so
 * the change is written at the next save.
 */
package dev.caldafen.treasurehunt.artifact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.caldafen.treasurehunt.MokuTreasureHunt;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class TreasureSavedData extends SavedData {
	/**
	 * Both fields are optional, so missing keys load as no position and an empty list; the set is
	 * written as a list in no fixed order.
	 */
	private static final Codec<TreasureSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		BlockPos.CODEC.optionalFieldOf("nether_safe").forGetter(data -> Optional.ofNullable(data.netherSafe)),
		Identifier.CODEC.listOf().optionalFieldOf("found_artifacts", List.of()).forGetter(data -> List.copyOf(data.foundArtifacts))
	).apply(instance, TreasureSavedData::new));
	private static final SavedDataType<TreasureSavedData> TYPE = new SavedDataType<>(
		MokuTreasureHunt.id("treasure_state"),
		TreasureSavedData::new,
		CODEC,
		null
	);

	private BlockPos netherSafe;
	private final Set<Identifier> foundArtifacts = new HashSet<>();

	public TreasureSavedData() {
	}

	private TreasureSavedData(Optional<BlockPos> netherSafe, List<Identifier> foundArtifacts) {
		// An absent position becomes null, which netherSafe returns until one is set.
		this.netherSafe = netherSafe.orElse(null);
		this.foundArtifacts.addAll(foundArtifacts);
	}

	public static TreasureSavedData get(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public BlockPos netherSafe() {
		return netherSafe;
	}

	public void setNetherSafe(BlockPos pos) {
		// Stores an immutable copy so a mutable position passed in cannot change the saved value
		// later.
		this.netherSafe = pos.immutable();
		setDirty();
	}

	public boolean isArtifactFound(Identifier artifactId) {
		return foundArtifacts.contains(artifactId);
	}

	public boolean markArtifactFound(Identifier artifactId) {
		// True only the first time an id is added; a repeat returns false and does not mark the
		// data dirty.
		if (!foundArtifacts.add(artifactId)) {
			return false;
		}
		setDirty();
		return true;
	}
}
