// Stand-in for Mojang's brigadier ArgumentBuilder: a command node with its requirement, command and
// children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    /**
     * Null when unset. Brigadier defaults this to a predicate that always passes, and callers here
     * treat null as passing.
     */
    private Predicate<S> requirement;
    private Command<S> command;

    protected abstract T getThis();

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }
}
