package org.bukkit.command;

/**
 * Stand-in for Bukkit's command: a named command.
 */
public class Command {

    private final String name;

    /** @param name command name, without the slash */
    public Command(final String name) {
        this.name = name;
    }

    /** @return the command name */
    public String getName() {
        return this.name;
    }
}
