// Stand-in for the game's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServerBossEvent extends BossEvent {

    public final Set<ServerPlayer> players = new CopyOnWriteArraySet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {
        players.add(player);
    }

    /** removeAllPlayers */
    public void m_7706_() {
        players.clear();
    }
}
