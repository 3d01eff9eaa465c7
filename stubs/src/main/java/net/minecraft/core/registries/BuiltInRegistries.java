// Stand-in for Minecraft's built-in registries.
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
	public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
	public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_entity_type")));
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("sound_event")));

	static {
		// Vanilla blocks and items register themselves when their classes load.
		Objects.requireNonNull(Blocks.AIR);
		Objects.requireNonNull(Items.AIR);
	}

	private BuiltInRegistries() {
	}
}
