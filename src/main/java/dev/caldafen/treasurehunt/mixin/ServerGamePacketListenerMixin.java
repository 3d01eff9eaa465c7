package dev.caldafen.treasurehunt.mixin;

import dev.caldafen.treasurehunt.artifact.ArtifactEffectManager;

import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports drops the player chose to make, once the packet is on the server thread and before
 * vanilla handles it and the stack leaves the inventory.
 */
@Mixin(ServerGamePacketListenerImpl.class)
abstract class ServerGamePacketListenerMixin {
	@Inject(method = "handlePlayerAction", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread", shift = At.Shift.AFTER))
	private void moku$beforePlayerAction(ServerboundPlayerActionPacket packet, CallbackInfo callbackInfo) {
		var self = (ServerGamePacketListenerImpl)(Object)this;
		// This covers Q and Ctrl+Q on the selected hotbar slot. The hook runs right after the
		// thread check, so it also fires when vanilla goes on to reject the action.
		if (packet.getAction() == ServerboundPlayerActionPacket.Action.DROP_ITEM
			|| packet.getAction() == ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS) {
			var selected = self.player.getInventory().getSelectedItem();
			if (!selected.isEmpty()) {
				ArtifactEffectManager.onDeliberateDrop(self.player, selected);
			}
		}
	}

	@Inject(method = "handleContainerClick", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread", shift = At.Shift.AFTER))
	private void moku$beforeContainerClick(ServerboundContainerClickPacket packet, CallbackInfo callbackInfo) {
		var self = (ServerGamePacketListenerImpl)(Object)this;
		var menu = self.player.containerMenu;
		// Packets for a menu that is no longer open are ignored. Vanilla discards them as well.
		if (packet.containerId() != menu.containerId) {
			return;
		}

		var dropped = ItemStack.EMPTY;
		// The slot index is bounds-checked because it comes from the client. A THROW with an
		// out-of-range slot is ignored.
		if (packet.containerInput() == ContainerInput.THROW
			&& packet.slotNum() >= 0
			&& packet.slotNum() < menu.slots.size()) {
			dropped = menu.getSlot(packet.slotNum()).getItem();
		} else if (packet.containerInput() == ContainerInput.PICKUP && packet.slotNum() == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
			dropped = menu.getCarried();
		}
		if (!dropped.isEmpty()) {
			ArtifactEffectManager.onDeliberateDrop(self.player, dropped);
		}
	}
}
