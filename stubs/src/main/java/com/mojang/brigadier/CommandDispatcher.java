// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a command line and lists suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        // Picks the first child, in registration order, that accepts each space-separated word;
        // Brigadier instead reads with a StringReader and compares every matching branch.
        for (String word : input.trim().split(" +")) {
            node = child(node, word, source, arguments, input);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Suggestions for the last, partial word of the input, such as the empty one after "home ". */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        String[] words = input.split(" ", -1);
        for (int i = 0; i < words.length - 1; i++) {
            node = child(node, words[i], source, arguments, input);
        }
        // Only the first child with a provider answers, and its builder holds no typed text;
        // Brigadier merges suggestions from every child.
        for (ArgumentBuilder<S, ?> child : node.children) {
            if (child.requirement.test(source) && child.suggestionsProvider != null) {
                return child.suggestionsProvider.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder());
            }
        }
        return new SuggestionsBuilder().buildFuture();
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, S source,
                                        Map<String, Object> arguments, String input) throws CommandSyntaxException {
        CommandSyntaxException refusal = new CommandSyntaxException("Unknown or incomplete command: " + input);
        for (ArgumentBuilder<S, ?> child : node.children) {
            if (!child.requirement.test(source)) continue;
            try {
                Object value = child.parse(word);
                if (value != null) {
                    arguments.put(child.name, value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                refusal = e;
            }
        }
        throw refusal;
    }
}
