/*
 * Tests the delayed /home teleport through the shared dispatcher: each test runs commands as a
 * joined player, waits with awaitCountdown until TeleportManager drops that player's boss bar,
 * then checks position, dimension and last chat line. Covered are a finished teleport, bad names
 * and dimensions, a second /home mid-countdown, moving, falling, dying and damage.
 */
package com.almevex.ssh;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HomeTest extends ModTest {

    @BeforeEach
    void shortDelay() {
        // A test needing a longer countdown sets its own value in its body; ModTest restores 5 s
        // afterwards.
        SSHConfig.TELEPORT_DELAY.set(1);
    }

    /**
     * Waits for the countdown to end and for its thread to see that (it polls every 50 ms), and
     * returns the bar's names that the player was shown.
     */
    List<String> awaitCountdown(ServerPlayer player) throws Exception {
        List<String> names = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        // Samples every 5 ms until the player's entry is removed; the deadline fails a countdown
        // still running after 5 s.
        for (ServerBossEvent bar; (bar = TeleportManager.activeBossBars.get(player.m_20148_())) != null; Thread.sleep(5)) {
            names.add(bar.name.getString());
            assertTrue(System.currentTimeMillis() < deadline, "countdown did not end");
        }
        // The entry may vanish before the teleport or final message, so the sleep outlasts one 50
        // ms poll and the no-op server.call makes one more trip through the server.
        Thread.sleep(100);
        server.call(() -> null);
        return names;
    }

    void hurt(LivingEntity victim, LivingEntity attacker) throws Exception {
        server.call(() -> {
            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(victim, new DamageSource(attacker)));
            return null;
        });
    }

    ServerPlayer playerWithHome() throws Exception {
        ServerPlayer steve = join("Steve");
        run(steve, "sethome base");
        // Steve waits at (100, 70, 100), away from base, so x shows whether a later /home ran.
        steve.m_8999_(level("overworld"), 100, 70, 100, 0, 0);
        return steve;
    }

    @Test
    void homeCountsDownThenTeleports() throws Exception {
        // Two seconds, so that the bar passes through a whole second: 1.96 s must read "1.9".
        SSHConfig.TELEPORT_DELAY.set(2);
        ServerPlayer steve = join("Steve");
        steve.m_8999_(level("the_nether"), 10, 64, -20, 45, -10);
        run(steve, "sethome base");
        steve.m_8999_(level("overworld"), 0, 70, 0, 0, 0);

        assertEquals(1, run(steve, "home base"));
        assertEquals("Teleporting to base...", lastMessage(steve));
        ServerBossEvent bar = TeleportManager.activeBossBars.get(steve.m_20148_());
        assertEquals(BossEvent.BossBarColor.PURPLE, bar.color);
        assertTrue(bar.players.contains(steve));

        List<String> names = awaitCountdown(steve);
        // With 2 s and 5 ms samples, some reading falls between 1 and 2 s left; every name is the
        // title or a one-decimal time.
        assertTrue(names.stream().anyMatch(name -> name.startsWith("Teleporting in 1.")), names::toString);
        assertTrue(names.stream().allMatch(name -> name.matches("Teleporting to base|Teleporting in \\d\\.\\d s")), names::toString);
        assertTrue(bar.progress < 0.5f);
        assertSame(level("the_nether"), steve.level);
        // The home at (10, 64, -20) is reached at (10.5, 64.0, -19.5): x and z gain 0.5, while y,
        // yaw and pitch are kept.
        assertEquals(List.of(10.5, 64.0, -19.5, 45f, -10f), List.of(steve.x, steve.y, steve.z, steve.yaw, steve.pitch));
        assertTrue(bar.players.isEmpty());
        assertEquals("Teleported to base.", lastMessage(steve));
    }

    @Test
    void homeReportsUnknownNamesAndDimensions() throws Exception {
        ServerPlayer steve = join("Steve");
        assertEquals(0, run(steve, "home nowhere"));
        assertEquals("Home nowhere not found.", lastMessage(steve));

        // Writes homes through HomeStorage: a well-formed id with no level, and a text that is not
        // a valid id.
        HomeStorage.saveHomes(server, steve.m_20148_(), List.of(
                new Home("moon", "mymod:moon", 1, 2, 3, 0, 0, "01/01/2026 00:00"),
                new Home("bad", "Bad Dim!", 1, 2, 3, 0, 0, "01/01/2026 00:00")));
        run(steve, "home moon");
        awaitCountdown(steve);
        // The failure is reported only when the countdown ends, and the player stays at the join
        // spot.
        assertEquals("Teleport failed: dimension mymod:moon is not available.", lastMessage(steve));
        assertEquals(List.of(0.0, 0.0, 0.0), List.of(steve.x, steve.y, steve.z));

        run(steve, "home bad");
        awaitCountdown(steve);
        assertEquals("Teleport failed: the home's dimension id is not valid.", lastMessage(steve));
    }

    @Test
    void homeAgainReplacesTheRunningCountdown() throws Exception {
        ServerPlayer steve = playerWithHome();
        run(steve, "sethome mine");
        run(steve, "home base");
        Thread.sleep(200);
        run(steve, "home mine");
        awaitCountdown(steve);
        // Arriving at mine, (100.5, 70, 100.5), shows the second countdown replaced the first.
        assertEquals(List.of(100.5, 70.0, 100.5), List.of(steve.x, steve.y, steve.z));
        assertEquals("Teleported to mine.", lastMessage(steve));
    }

    @Test
    void movingCancelsUnlessFallingAndDyingEndsSilently() throws Exception {
        ServerPlayer steve = playerWithHome();
        run(steve, "home base");
        steve.x += 1;
        awaitCountdown(steve);
        assertEquals("Teleport cancelled: you moved.", lastMessage(steve));
        assertEquals(101, steve.x);

        // Off the ground and moving down, the same step no longer cancels.
        steve.onGround = false;
        steve.motion = new Vec3(0, -0.5, 0);
        run(steve, "home base");
        steve.x += 1;
        awaitCountdown(steve);
        assertEquals("Teleported to base.", lastMessage(steve));

        steve.x = 7;
        run(steve, "home base");
        // Death ends the countdown with no message, so the last line is still the opening one and
        // x stays 7.
        steve.alive = false;
        awaitCountdown(steve);
        assertEquals("Teleporting to base...", lastMessage(steve));
        assertEquals(7, steve.x);
    }

    @Test
    void damageCancelsByItsSwitch() throws Exception {
        ServerPlayer steve = playerWithHome();
        LivingEntity zombie = new LivingEntity();

        run(steve, "home base");
        // Steve being hurt trips the received switch; in the next run, Steve attacking trips the
        // dealt one.
        hurt(steve, zombie);
        awaitCountdown(steve);
        assertEquals("Teleport cancelled: you were hurt.", lastMessage(steve));

        run(steve, "home base");
        hurt(zombie, steve);
        awaitCountdown(steve);
        assertEquals("Teleport cancelled: you attacked.", lastMessage(steve));
        assertEquals(100, steve.x);

        SSHConfig.CANCEL_ON_DAMAGE_RECEIVED.set(false);
        run(steve, "home base");
        hurt(steve, zombie);
        awaitCountdown(steve);
        assertEquals("Teleported to base.", lastMessage(steve));
    }
}
