// Stand-in for the game's ServerStatsCounter: a player's statistics.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStatsCounter {

    private final Map<Stat, Integer> values = new ConcurrentHashMap<>();

    /** getValue: 0 for a statistic never counted */
    public int m_13015_(Stat stat) {
        return values.getOrDefault(stat, 0);
    }

    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
