// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class SoundEvents {
	/**
	 * Not entered into the sound event registry, unlike Minecraft's sounds.
	 */
	public static final Holder.Reference<SoundEvent> GENERIC_EAT = new Holder.Reference<>(new ResourceKey<>(Identifier.withDefaultNamespace("sound_event"), Identifier.withDefaultNamespace("entity.generic.eat")), create("entity.generic.eat"));
	public static final SoundEvent GRASS_PLACE = create("block.grass.place");
	public static final SoundEvent IRON_TRAPDOOR_OPEN = create("block.iron_trapdoor.open");
	public static final SoundEvent IRON_TRAPDOOR_CLOSE = create("block.iron_trapdoor.close");
	public static final SoundEvent IRON_DOOR_OPEN = create("block.iron_door.open");
	public static final SoundEvent IRON_DOOR_CLOSE = create("block.iron_door.close");

	private SoundEvents() {
	}

	private static SoundEvent create(String path) { return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path)); }
}
