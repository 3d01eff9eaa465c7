// Stand-in for Minecraft's Level: a map of block states, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = key("overworld");
	public static final ResourceKey<Level> NETHER = key("the_nether");
	public static final int MIN_Y = -64;
	public static final int MAX_Y = 320;
	public final Set<BlockPos> changedBlockEntities = new HashSet<>();
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	protected final RandomSource random = RandomSource.create();
	protected final Set<Long> loadedChunks = new HashSet<>();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final DamageSources damageSources = new DamageSources();
	protected long gameTime;
	protected long dayTime;

	public Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }
	private static ResourceKey<Level> key(String path) { return ResourceKey.create(ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace(path)); }
	public ResourceKey<Level> dimension() { return dimension; }
	public boolean isClientSide() { return clientSide; }
	public long getGameTime() { return gameTime; }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return damageSources; }
	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

	// Flag 2 sends the change to clients.
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// All dimensions share the overworld build range here, though Minecraft's Nether spans y 0
		// to 255.
		if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) {
			return false;
		}
		BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
		BlockEntity blockEntity = blockEntities.get(pos);
		if (blockEntity != null && !blockEntity.getType().isValid(state)) {
			blockEntities.remove(pos);
		}
		if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
			blockEntity = entityBlock.newBlockEntity(pos, state);
			blockEntity.setLevel(this);
			blockEntities.put(pos, blockEntity);
		}
		// Only flag 2 is read; Minecraft also runs neighbour and shape updates, and returns false
		// when the state is unchanged.
		if ((flags & 2) != 0) {
			sendBlockUpdated(pos, old, state, flags);
		}
		return true;
	}

	/**
	 * This sends only the block entity's packet, to every player in the level, and nothing at all
	 * without a block entity; Minecraft sends the block change to players tracking the chunk.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {
		BlockEntity blockEntity = blockEntities.get(pos);
		if (blockEntity != null) {
			players().forEach(player -> player.connection.send(blockEntity.getUpdatePacket()));
		}
	}

	public void blockEntityChanged(BlockPos pos) { changedBlockEntities.add(pos); }

	public FluidState getFluidState(BlockPos pos) {
		Block block = getBlockState(pos).getBlock();
		return new FluidState(block == Blocks.WATER ? Fluids.WATER : block == Blocks.LAVA ? Fluids.LAVA : Fluids.EMPTY, block == Blocks.WATER || block == Blocks.LAVA);
	}

	private static long chunkKey(BlockPos pos) { return ((long)(pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL); }
	/**
	 * This returns a packed key with chunk x in the high half and marks the chunk loaded;
	 * Minecraft returns the chunk itself.
	 */
	public long getChunkAt(BlockPos pos) { loadedChunks.add(chunkKey(pos)); return chunkKey(pos); }
	public boolean isLoaded(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MAX_Y && loadedChunks.contains(chunkKey(pos)); }

	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
			if (type.counts.test(getBlockState(new BlockPos(x, y, z)))) {
				return y + 1;
			}
		}
		return MIN_Y;
	}

	public boolean addFreshEntity(Entity entity) { entity.setLevel(this); return entities.add(entity); }
	public void removeEntity(Entity entity) { entities.remove(entity); }
	public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
	public Entity getEntity(UUID id) { return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null); }
	public List<ServerPlayer> players() { return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }

	@SuppressWarnings("unchecked")
	public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
		return getEntitiesOfClass(Entity.class, box, entity -> entity.getType() == type).stream().map(entity -> (T)entity).filter(filter).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		// Only the entity's position is tested here; Minecraft checks whether the entity's
		// bounding box intersects the box.
		return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> box.contains(entity.getX(), entity.getY(), entity.getZ())).filter(filter).toList();
	}

	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(except, pos, sound, source, 1.0F, 1.0F); }

	// Players within 16 blocks times the volume hear the sound.
	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		double range = 16.0D * Math.max(1.0F, volume);
		players().stream().filter(player -> player != except && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= range * range)
			.forEach(player -> player.heardSounds.add(sound));
	}
}
