/*
 * Runs a delayed teleport to a saved Home: startTeleport shows a boss bar, then a background
 * thread counts down and passes each bar update and the final move to the server thread through
 * execute. The static maps activeBossBars and lastPositions are keyed by player UUID and shared by
 * that thread, the damage listener and cancelTeleport. A countdown stays live only while its own
 * bar is the one stored for the player, so removing or replacing that entry stops it. If the
 * countdown cannot be set up, instantTeleport moves the player at once.
 */
package com.almevex.ssh;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TeleportManager {
    /**
     * Holds one bar per player UUID. An entry means a teleport is pending, and the stored instance
     * tells which countdown owns it. It is public, so code outside this class can read or change
     * it.
     */
    public static final ConcurrentHashMap<UUID, ServerBossEvent> activeBossBars = new ConcurrentHashMap<>();
    /**
     * Position saved by the last movement sample, as {x, y, z}; only x and z are ever compared.
     */
    private static final ConcurrentHashMap<UUID, double[]> lastPositions = new ConcurrentHashMap<>();
    /**
     * Horizontal distance a player may drift between two samples, taken about 300 ms apart, before
     * the move cancels the teleport.
     */
    private static final double MOVEMENT_THRESHOLD = 0.25;

    static {
        // Registered once, when the class is initialised, so damage cancellation works from the
        // first use of TeleportManager onward.
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            public void onLivingHurt(LivingHurtEvent event) {
                // The hurt entity and the source's m_7639_ are checked separately, so one hit
                // between two players who both have pending teleports can cancel both.
                if (event.getEntity() instanceof ServerPlayer player) {
                    if (SSHConfig.CANCEL_ON_DAMAGE_RECEIVED.get() && activeBossBars.containsKey(player.m_20148_())) {
                        cancelTeleport(player);
                        player.m_240418_(Component.m_237115_("simplesethome.teleport.cancel.damage_received"), false);
                    }
                }
                if (event.getSource().m_7639_() instanceof ServerPlayer player) {
                    if (SSHConfig.CANCEL_ON_DAMAGE_DEALT.get() && activeBossBars.containsKey(player.m_20148_())) {
                        cancelTeleport(player);
                        player.m_240418_(Component.m_237115_("simplesethome.teleport.cancel.damage_dealt"), false);
                    }
                }
            }
        });
    }

    /**
     * The delay in seconds is read from SSHConfig.TELEPORT_DELAY at call time.
     */
    public static void startTeleport(ServerPlayer player, Home home) {
        startTeleport(player, home, SSHConfig.TELEPORT_DELAY.get());
    }

    private static void startTeleport(ServerPlayer player, Home home, int seconds) {
        UUID uuid = player.m_20148_();
        // Removes any earlier bar for this player, so the earlier countdown thread finds a
        // different bar, or none, on its next pass and stops.
        cleanup(uuid);

        // Baseline position for the first movement check.
        lastPositions.put(uuid, new double[]{player.m_20185_(), player.m_20186_(), player.m_20189_()});

        Component initialTitle = Component.m_237110_("simplesethome.teleport.bossbar.start", 
            Component.m_237113_(home.name).m_130940_(ChatFormatting.GOLD));

        try {
            ServerBossEvent bossBar = new ServerBossEvent(initialTitle, BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            // The bar is stored after the player is added to it, and this exact instance is what
            // the countdown compares against.
            activeBossBars.put(uuid, bossBar);

            playStartEffects(player);

            // Each teleport gets its own thread, which sleeps about 50 ms per pass and queues the
            // bar updates and the final move on the server.
            new Thread(() -> {
                try {
                    long startTime = System.currentTimeMillis();
                    // With a delay of 0 or less, the loop breaks on its first pass and the move is
                    // queued at once.
                    long totalMillis = seconds * 1000L;
                    long lastCheckTime = startTime;

                    while (true) {
                        long now = System.currentTimeMillis();
                        long passed = now - startTime;

                        if (passed >= totalMillis) break;
                        // Picks up a cancellation made elsewhere, or a newer countdown's bar, within
                        // about one 50 ms sleep. Only this countdown's bar is removed, on the server
                        // thread.
                        if (!player.m_6084_() || activeBossBars.get(uuid) != bossBar) {
                            player.m_20194_().execute(() -> { if (activeBossBars.get(uuid) == bossBar) cleanup(uuid); });
                            return;
                        }

                        // Samples movement at most once per 300 ms, against the position saved at
                        // the previous sample or at the start.
                        if (SSHConfig.CANCEL_ON_MOVE.get() && now - lastCheckTime >= 300) {
                            double[] lastPos = lastPositions.get(uuid);
                            if (lastPos != null) {
                                double dx = Math.abs(player.m_20185_() - lastPos[0]);
                                double dz = Math.abs(player.m_20189_() - lastPos[2]);
                                // Example: drifting 0.2 in x and 0.2 in z gives sqrt(0.08), about
                                // 0.283, which is above 0.25, so the teleport cancels; 0.15 and
                                // 0.15 gives about 0.212, so it continues.
                                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                                // Drift is ignored while m_20096_() is false and m_7098_ of
                                // m_20184_() is below -0.1. The stored y is never read, so
                                // vertical movement alone never cancels.
                                boolean isFalling = !player.m_20096_() && player.m_20184_().m_7098_() < -0.1;

                                if (horizontalDistance > MOVEMENT_THRESHOLD && !isFalling) {
                                    // The cancel runs on the server thread, and this thread
                                    // returns at once, so it queues no further updates.
                                    player.m_20194_().execute(() -> {
                                        cancelTeleport(player);
                                        player.m_240418_(Component.m_237115_("simplesethome.teleport.cancel.move"), false);
                                    });
                                    return;
                                }
                            }

                            // Saved even when there was no earlier sample or the drift was
                            // ignored, so each check covers only the last interval.
                            lastPositions.put(uuid, new double[]{player.m_20185_(), player.m_20186_(), player.m_20189_()});
                            lastCheckTime = now;
                        }

                        // Example: with a 5 s delay and 1250 ms passed, progress is 0.75 and 3.75
                        // seconds remain.
                        float progress = 1.0f - ((float) passed / totalMillis);
                        float secondsRemaining = (totalMillis - passed) / 1000f;
                        
                        int sec = (int) secondsRemaining;
                        float frac = secondsRemaining - sec;
                        // Example: secondsRemaining 3.62 gives sec 3 and frac*10 about 6.2, cut
                        // to 6 and shown as "3.6".
                        String timeStr = String.format("%d.%d", sec, (int) (frac * 10));

                        // Queued once per pass, so roughly twenty updates a second reach the
                        // server thread.
                        player.m_20194_().execute(() -> {
                            // Looked up again on the server thread because the teleport may have
                            // been cancelled or replaced after this task was queued.
                            ServerBossEvent currentBar = activeBossBars.get(uuid);
                            if (currentBar == bossBar && player.m_6084_()) {
                                currentBar.m_142711_(progress);
                                currentBar.m_6456_(Component.m_237110_(
                                    "simplesethome.teleport.bossbar.progress",
                                    Component.m_237113_(timeStr).m_130940_(ChatFormatting.GRAY)
                                ));
                            }
                        });

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ignored) {}
                    }

                    // Runs after the full delay has passed. The move itself happens on the server
                    // thread.
                    player.m_20194_().execute(() -> {
                        // State may change between queueing and running, so the m_6084_ check is
                        // repeated here, and a teleport cancelled or replaced meanwhile stops.
                        if (!player.m_6084_() || activeBossBars.get(uuid) != bossBar) return;
                        
                        // A null result ends the teleport with the invalid-dimension message,
                        // without moving the player.
                        ResourceLocation dimId = ResourceLocation.m_135820_(home.dimension);
                        if (dimId == null) {
                            player.m_240418_(Component.m_237115_("simplesethome.teleport.fail.dimension.invalid"), false);
                            cleanup(uuid);
                            return;
                        }

                        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimId);
                        // The key is built in the Registries.f_256858_ registry and looked up
                        // among the server's levels. A null here means no level on the server
                        // matches.
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimKey);
                        
                        if (targetLevel == null) {
                            player.m_240418_(Component.m_237110_(
                                "simplesethome.teleport.fail.dimension.unavailable",
                                Component.m_237113_(home.dimension).m_130940_(ChatFormatting.RED)
                            ), false);
                            cleanup(uuid);
                            return;
                        }

                        // Example: a home at x 10, z -3 lands at 10.5, -2.5, with the saved yaw
                        // and pitch; y is used unchanged.
                        player.m_8999_(targetLevel, home.x + 0.5, home.y, home.z + 0.5, home.yaw, home.pitch);
                        playEndEffects(player);
                        // Removing the bar after the move ends the entry, so the damage listener
                        // no longer reacts to this player.
                        cleanup(uuid);
                        
                        player.m_240418_(
                            Component.m_237110_("simplesethome.teleport.success", 
                                Component.m_237113_(home.name).m_130940_(ChatFormatting.GOLD)),
                            false
                        );
                    });

                } catch (Exception e) {
                    // Any exception in the countdown removes the bar. The player is then told and
                    // moved at once on the server thread.
                    cleanup(uuid);
                    e.printStackTrace();
                    
                    player.m_20194_().execute(() -> {
                        player.m_240418_(Component.m_237115_("simplesethome.teleport.fail.start"), false);
                        instantTeleport(player, home);
                    });
                } finally {
                    // Runs on each exit from the thread, including the early returns.
                    lastPositions.remove(uuid);
                }
            }).start();

        } catch (Exception e) {
            // Reached if creating the bar, playing the effects or starting the thread throws. The
            // player is told and then moved at once on the calling thread.
            e.printStackTrace();
            cleanup(uuid);
            lastPositions.remove(uuid);
            player.m_240418_(Component.m_237115_("simplesethome.teleport.fail.start"), false);
            instantTeleport(player, home);
        }
    }

    /**
     * Moves the player with no countdown or bar. It is called only from the two failure paths of
     * startTeleport.
     */
    private static void instantTeleport(ServerPlayer player, Home home) {
        ResourceLocation dimId = ResourceLocation.m_135820_(home.dimension);
        if (dimId == null) {
            player.m_240418_(Component.m_237115_("simplesethome.teleport.fail.dimension.invalid"), false);
            return;
        }

        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimId);
        ServerLevel targetLevel = player.m_20194_().m_129880_(dimKey);
        
        if (targetLevel != null) {
            player.m_8999_(targetLevel, home.x + 0.5, home.y, home.z + 0.5, home.yaw, home.pitch);
            playEndEffects(player);
        } else {
            // Falls back to the same coordinates in the player's current level.
            player.m_8999_(player.m_284548_(), home.x + 0.5, home.y, home.z + 0.5, home.yaw, home.pitch);
            playEndEffects(player);
            player.m_240418_(Component.m_237115_("simplesethome.teleport.fallback"), false);
        }
    }

    /**
     * Differs from cleanup in one way: it plays a sound at the player's position, and only when a
     * bar was actually removed, so cancelling with no pending teleport is silent. Callers send
     * their own message.
     */
    public static void cancelTeleport(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        ServerBossEvent bar = activeBossBars.remove(uuid);
        if (bar != null) {
            bar.m_7706_();
            ServerLevel level = player.m_284548_();
            level.m_5594_(null, player.m_20183_(), 
                SoundEvents.f_11852_, 
                SoundSource.PLAYERS, 
                0.8f, 
                0.5f
            );
        }
        lastPositions.remove(uuid);
    }

    /**
     * Removes the bar and the stored position without any effect; when nothing is stored for the
     * UUID, it does nothing.
     */
    private static void cleanup(UUID uuid) {
        ServerBossEvent bar = activeBossBars.remove(uuid);
        if (bar != null) {
            bar.m_7706_();
        }
        lastPositions.remove(uuid);
    }

    /**
     * Plays a sound and 50 particles centred 1.0 above m_20186_, with offsets 0.5, 1.0 and 0.5 and
     * a last argument of 0.1.
     */
    private static void playStartEffects(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        level.m_5594_(null, player.m_20183_(), 
            SoundEvents.f_11852_, 
            SoundSource.PLAYERS, 
            1.0f, 
            1.0f
        );
        
        level.m_8767_(
            ParticleTypes.f_123760_,
            player.m_20185_(),
            player.m_20186_() + 1.0,
            player.m_20189_(),
            50,
            0.5, 1.0, 0.5,
            0.1
        );
    }

    /**
     * Called after m_8999_, so the level and position are read at that point. It uses 60 particles
     * and wider offsets than the start effects.
     */
    private static void playEndEffects(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        level.m_8767_(
            ParticleTypes.f_123760_,
            player.m_20185_(),
            player.m_20186_() + 1.0,
            player.m_20189_(),
            60,
            0.6, 1.2, 0.6,
            0.12
        );
        
        level.m_5594_(null, player.m_20183_(), 
            SoundEvents.f_11852_, 
            SoundSource.PLAYERS, 
            1.2f, 
            0.9f
        );
    }
}
