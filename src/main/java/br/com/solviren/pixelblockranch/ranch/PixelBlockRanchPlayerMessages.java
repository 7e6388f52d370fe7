/*
 * Thin helpers that show text in a player's chat: literal strings or translation keys with
 * arguments are styled with one ChatFormatting and sent through displayClientMessage with the
 * overlay flag off, so they land in chat rather than above the hotbar.
 */
package br.com.solviren.pixelblockranch.ranch;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class PixelBlockRanchPlayerMessages {
	private PixelBlockRanchPlayerMessages() {
	}

	public static void sendToChat(Player player, Component message) {
		player.displayClientMessage(message, false);
	}

	public static void sendToChat(Player player, String message, ChatFormatting style) {
		sendToChat(player, Component.literal(message).withStyle(style));
	}

	public static void sendTranslationToChat(Player player, String key, ChatFormatting style, Object... args) {
		sendToChat(player, Component.translatable(key, args).withStyle(style));
	}
}
