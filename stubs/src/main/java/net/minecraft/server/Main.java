// Stand-in for Minecraft's dedicated server start: loads the mods, lets one player join and ticks the world.
package net.minecraft.server;

import java.nio.file.Files;
import java.util.UUID;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public final class Main {
	private Main() {
	}

	// Each argument names an item the player carries, e.g. moku_treasure_hunt:old_glove.
	public static void main(String[] args) throws Exception {
		StandInLoader.runEntrypoints("main");
		MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
		ServerLevel overworld = server.overworld();
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-16, 63, -16), new BlockPos(16, 63, 16))) {
			overworld.setBlockAndUpdate(pos, Blocks.GRASS_BLOCK.defaultBlockState());
		}
		ServerPlayer player = new ServerPlayer(server, overworld, UUID.randomUUID());
		player.setPos(0.5D, 64.0D, 0.5D);
		server.getPlayerList().placeNewPlayer(player);
		for (String id : args) {
			player.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id))));
		}
		for (int tick = 0; tick < 400; tick++) {
			server.tickServer();
		}
		System.out.printf("Ticked %d times. Player health %.1f of %.1f, food %d, in %s.%n", server.getTickCount(), player.getHealth(),
			player.getMaxHealth(), player.getFoodData().getFoodLevel(), player.level().dimension().identifier());
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.isEmpty()) {
				System.out.printf("Carries %d x %s%n", stack.getCount(), BuiltInRegistries.ITEM.getKey(stack.getItem()));
			}
		}
		player.activeEffects().forEach((effect, instance) -> System.out.printf("Effect %s %d, %d ticks left%n",
			effect.unwrapKey().orElseThrow().identifier(), instance.getAmplifier() + 1, instance.getDuration()));
		player.messages.forEach(message -> System.out.println("Message: " + message.getString()));
		for (ServerLevel level : server.getAllLevels()) {
			level.getAllEntities().forEach(entity -> System.out.printf("Entity %s at %s in %s%n", entity.getClass().getSimpleName(), entity.blockPosition(), level.dimension().identifier()));
		}
		server.saveAll();
	}
}
