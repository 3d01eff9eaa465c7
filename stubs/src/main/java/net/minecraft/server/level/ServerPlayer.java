// Stand-in for Minecraft's ServerPlayer: a joined player, its connection, messages, travel and save data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	public final List<Component> messages = new ArrayList<>();
	public final List<SoundEvent> heardSounds = new ArrayList<>();
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id) {
		super(EntityTypes.PLAYER, level);
		this.server = server;
		this.uuid = id;
	}

	@Override public ServerLevel level() { return (ServerLevel)level; }
	public void sendSystemMessage(Component message) { messages.add(message); }

	@Override
	protected void jumpFromGround() {
		super.jumpFromGround();
		// Always 0.05, even when sprinting, where Minecraft charges 0.2.
		getFoodData().addExhaustion(0.05F);
	}

	@Override
	public boolean teleportTo(ServerLevel destination, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
		ServerLevel origin = level();
		super.teleportTo(destination, x, y, z, relatives, yRot, xRot, resetCamera);
		if (destination != origin) {
			ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, destination);
		}
		return true;
	}

	public void teleport(TeleportTransition transition) {
		teleportTo(transition.newLevel(), transition.position().x, transition.position().y, transition.position().z, Set.of(), transition.yRot(), transition.xRot(), false);
		transition.postTeleportTransition().onTransition(this);
	}

	// Players respawn at the overworld's spawn point, the top of the column at 0, 0.
	public TeleportTransition findRespawnPositionAndUseSpawnBlock(boolean useCharge, TeleportTransition.PostTeleportTransition post) {
		// Ignores any bed or anchor respawn point and the useCharge flag.
		ServerLevel overworld = server.overworld();
		BlockPos spawn = new BlockPos(0, overworld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
		return new TeleportTransition(overworld, Vec3.atBottomCenterOf(spawn), 0.0F, 0.0F, post);
	}

	public void restoreFrom(ServerPlayer oldPlayer, boolean alive) {
		// Copies only inventory and health, and nothing when alive is false, unlike Minecraft,
		// which still keeps some data after death.
		if (alive) {
			getInventory().replaceWith(oldPlayer.getInventory());
			setHealth(oldPlayer.getHealth());
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("foodLevel", getFoodData().getFoodLevel());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		getFoodData().setFoodLevel(input.getIntOr("foodLevel", 20));
	}
}
