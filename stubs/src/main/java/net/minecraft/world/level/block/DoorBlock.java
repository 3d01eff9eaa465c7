// Stand-in for Minecraft's DoorBlock (one block tall here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
	public static final BooleanProperty OPEN = BooleanProperty.create("open");

	public DoorBlock(BlockBehaviour.Properties properties) { super(properties); }

	public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
		if (state.is(this) && state.getValue(OPEN) != open) {
			// Every nearby player hears the sound and no game event fires; Minecraft passes the
			// entity to playSound and emits a block open or close event.
			level.setBlock(pos, state.setValue(OPEN, open), 10);
			level.playSound(null, pos, open ? SoundEvents.IRON_DOOR_OPEN : SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS);
		}
	}
}
