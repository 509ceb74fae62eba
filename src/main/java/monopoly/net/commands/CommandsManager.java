/*
 * Global registry of command objects keyed by their exact runtime class and filled by setCommands.
 * getCommand returns null for a class that was not registered, so a superclass key never finds a
 * subclass. A later object of the same class replaces the earlier one.
 */
package monopoly.net.commands;

import java.util.HashMap;
import java.util.List;

public class CommandsManager {
    private static CommandsManager instance = new CommandsManager();
    private HashMap<Class<?>, Object> commands = new HashMap<>();

    public static CommandsManager getInstance() {
        return instance;
    }

    public Object getCommand(Class<?> commandClass) {
        return commands.get(commandClass);
    }

    public void setCommands(List<Object> commands) {
        for (Object command : commands) {
            this.commands.put(command.getClass(), command);
        }
    }
}
