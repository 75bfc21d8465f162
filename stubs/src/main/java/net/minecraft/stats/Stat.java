// Stand-in for the game's Stat: one statistic, a stat type with its value.
package net.minecraft.stats;

public record Stat(StatType type, Object value) {
}
