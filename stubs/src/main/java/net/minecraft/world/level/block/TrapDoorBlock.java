// Stand-in for Minecraft's TrapDoorBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TrapDoorBlock extends Block {
	public static final BooleanProperty OPEN = DoorBlock.OPEN;

	public TrapDoorBlock(BlockBehaviour.Properties properties) { super(properties); }
}
