// Stand-in for Minecraft's TagKey: a named set of members.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Set<T> members) {
}
