/*
 * Immutable data for one artifact: its id, tooltip translation keys and a negative flag.
 */
package dev.caldafen.treasurehunt.artifact;

import java.util.List;

import net.minecraft.resources.Identifier;

public record ArtifactDefinition(Identifier id, List<String> descriptionKeys, boolean negative) {
}
