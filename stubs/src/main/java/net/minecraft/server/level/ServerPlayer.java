// Stand-in for the game's ServerPlayer: a named player with a level, position, rotation, stats and the messages it got.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerPlayer extends LivingEntity {

    /** server */
    public final MinecraftServer f_8924_;
    public final String name;
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final UUID uuid;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    public volatile ServerLevel level;
    public volatile double x, y, z;
    public volatile float yaw, pitch;
    public volatile boolean alive = true;
    public volatile boolean onGround = true;
    public volatile Vec3 motion = new Vec3(0, 0, 0);

    /** An offline-mode player: its UUID comes from its name. */
    public ServerPlayer(MinecraftServer server, String name, ServerLevel level) {
        this.f_8924_ = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** sendSystemMessage: kept, and printed as [name] text */
    public void m_240418_(Component message, boolean overlay) {
        // Unlike the game, which sends the message to the player's client, this stub keeps the
        // text in a list and prints it to standard output.
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /** getStats */
    public ServerStatsCounter m_8951_() {
        return stats;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getYRot */
    public float m_146908_() {
        return yaw;
    }

    /** getXRot */
    public float m_146909_() {
        return pitch;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return level;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** isAlive */
    public boolean m_6084_() {
        return alive;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return motion;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    /** teleportTo */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        // Only these fields change here, while the game's teleportTo also moves the player between
        // levels and updates clients.
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
