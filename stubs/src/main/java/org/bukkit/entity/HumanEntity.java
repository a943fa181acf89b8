package org.bukkit.entity;

/**
 * Stand-in for Bukkit's human entity, the type that inventory events hand out for the acting
 * player; in this stand-in every such entity is a {@link Player}.
 */
public interface HumanEntity {
}
