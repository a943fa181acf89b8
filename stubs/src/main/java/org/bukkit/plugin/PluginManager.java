package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for Bukkit's plugin manager: the loaded plug-ins, and the listeners' event handlers.
 */
public final class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** @param plugin a loaded plug-in, found by its name from now on */
    public void addPlugin(final Plugin plugin) {
        this.plugins.put(plugin.getName(), plugin);
    }

    /** @return the loaded plug-ins in load order */
    public List<Plugin> getPlugins() {
        return new ArrayList<>(this.plugins.values());
    }

    /** @return the plug-in of that name, or null */
    public Plugin getPlugin(final String name) {
        return this.plugins.get(name);
    }

    /** Registers the listener's {@link EventHandler} methods. */
    public void registerEvents(final Listener listener, final Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                // Priority and ignoreCancelled are ignored; Bukkit orders handlers by priority.
                this.handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Hands the event to every handler that takes its type, in registration order. */
    public void callEvent(final Event event) {
        for (Map.Entry<Listener, Method> handler : this.handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException ex) {
                    // Bukkit logs a handler's exception and goes on; this stub throws.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
