/*
 * Getter and setter pairs for four per-player values: an int doll tick count and three flags
 * (doll-triggered, contract-active, seen cosmic dream).
 */
package dev.caldafen.treasurehunt.artifact;

public interface ArtifactPlayerData {
    int moku$getDollTicks();

    void moku$setDollTicks(int ticks);

    boolean moku$isDollTriggered();

    void moku$setDollTriggered(boolean triggered);

    boolean moku$isContractActive();

    void moku$setContractActive(boolean active);

    boolean moku$hasSeenCosmicDream();

    void moku$setSeenCosmicDream(boolean seen);
}
