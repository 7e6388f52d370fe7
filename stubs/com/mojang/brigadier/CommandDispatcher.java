// Stand-in for Mojang's brigadier CommandDispatcher: a tree of literal and argument nodes that parses
// a typed line word by word, checks each node's requirement, runs the last node's command and
// offers the completions of an argument's SuggestionProvider.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on any run of whitespace, so every argument is exactly one word. Brigadier
        // instead reads the input with a StringReader, so quoted or greedy string arguments there
        // can span spaces.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = match(children, word, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + input.trim());
            }
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    public List<String> complete(String input, S source) throws CommandSyntaxException {
        String[] words = input.stripLeading().split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> children = roots;
        for (int i = 0; i < words.length - 1; i++) {
            ArgumentBuilder<S, ?> node = match(children, words[i], source, arguments);
            if (node == null) {
                return List.of();
            }
            children = node.getChildren();
        }
        String last = words[words.length - 1];
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.getRequirement() != null && !child.getRequirement().test(source)) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(last)) {
                    result.add(literal.getLiteral());
                }
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                Suggestions suggestions = provider
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(last))
                        .join();
                result.addAll(suggestions.getList());
            }
        }
        return result;
    }

    private ArgumentBuilder<S, ?> match(List<? extends ArgumentBuilder<S, ?>> children, String word, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.getRequirement() != null && !child.getRequirement().test(source)) {
                continue;
            }
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().equals(word)) {
                    return child;
                }
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException exception) {
                    failure = exception;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        return null;
    }
}
