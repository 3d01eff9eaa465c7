// Stand-in for Minecraft's BlockEntityRenderers: the client's renderer providers by type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

	private BlockEntityRenderers() {
	}

	public static void register(BlockEntityType<?> type, BlockEntityRendererProvider<?, ?> provider) { PROVIDERS.put(type, provider); }

	public static Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> createEntityRenderers(BlockEntityRendererProvider.Context context) {
		Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();
		// Errors escape unwrapped here; Minecraft rethrows them with the failing block entity type
		// named.
		PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
		return renderers;
	}
}
