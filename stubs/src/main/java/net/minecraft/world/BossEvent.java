// Stand-in for the game's BossEvent: a boss bar's name, colour and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public class BossEvent {

    public enum BossBarColor { PURPLE }

    public enum BossBarOverlay { PROGRESS }

    public volatile Component name;
    public final BossBarColor color;
    public volatile float progress = 1.0f;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.name = name;
    }
}
