// Stand-in for Brigadier's ArgumentBuilder: one node of the command tree, with its children, command and requirement.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    public final String name;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = source -> true;
    /** Set by RequiredArgumentBuilder.suggests; literals have none. */
    public SuggestionProvider<S> suggestionsProvider;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    /** The value that this node takes from the word, or null when the word is not for this node. */
    public abstract Object parse(String word) throws CommandSyntaxException;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }
}
