// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the console with no
// entity) and where its output lines go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final Consumer<Component> output;

    public CommandSourceStack(Entity entity, Consumer<Component> output) {
        this.entity = entity;
        this.output = output;
    }

    /**
     * broadcastToAdmins is ignored in this stub; Minecraft also sends the message to operators
     * when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get());
    }

    public void sendFailure(Component message) {
        output.accept(message.copy().withStyle(ChatFormatting.RED));
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public Entity getEntity() {
        return entity;
    }
}
