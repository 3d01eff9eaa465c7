/*
 * Contract for an id-keyed effect that can be applied to, and removed from, a server-side player.
 */
package dev.caldafen.treasurehunt.artifact;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public interface ArtifactEffect {
    Identifier id();

    void apply(ServerPlayer player);

    void remove(ServerPlayer player);
}
