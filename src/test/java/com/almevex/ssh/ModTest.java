/*
 * Registers the mod's commands once into a dispatcher shared by all tests, and gives each test a
 * MinecraftServer rooted in its own JUnit temp folder, stopped afterwards with the config values
 * the tests change restored. Helpers look up levels by id, add players, run commands and read the
 * files and chat the mod leaves.
 */
package com.almevex.ssh;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Loads the mod as the game does, once, and gives each test a fresh stand-in server in its own folder.
 */
abstract class ModTest {

    /**
     * Static, so registration in the static block happens once for every test class built on this
     * one.
     */
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        new SimpleSetHome();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    @TempDir
    Path folder;
    MinecraftServer server;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(folder.toFile(), "world");
    }

    @AfterEach
    void resetConfigAndStop() throws InterruptedException {
        // Restores the defaults other tests rely on, such as the limit of 3 homes; the temp
        // folder, and so each world's files, is new per test.
        SSHConfig.MAX_HOMES.set(3);
        SSHConfig.ENABLE_DRAGON_BONUS.set(true);
        SSHConfig.TELEPORT_DELAY.set(5);
        SSHConfig.CANCEL_ON_MOVE.set(true);
        SSHConfig.CANCEL_ON_DAMAGE_RECEIVED.set(true);
        SSHConfig.CANCEL_ON_DAMAGE_DEALT.set(true);
        server.stop();
    }

    ServerLevel level(String dimension) {
        // A bare path such as "overworld" gets the minecraft namespace.
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(dimension)));
    }

    ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, name, level("overworld"));
        server.players.add(player);
        return player;
    }

    /** Runs the command on the server thread as that player, at that permission level. */
    int run(ServerPlayer player, int permissionLevel, String command) throws Exception {
        return server.call(() -> DISPATCHER.execute(command, new CommandSourceStack(player, permissionLevel)));
    }

    int run(ServerPlayer player, String command) throws Exception {
        return run(player, 0, command);
    }

    Path file(ServerPlayer player, String suffix) {
        // For example <uuid>.json holds the homes and <uuid>_extra.json the extra slots, both
        // under the world's folder.
        return folder.resolve("config/SimpleSetHome/world/" + player.m_20148_() + suffix + ".json");
    }

    JsonArray homes(ServerPlayer player) throws Exception {
        return JsonParser.parseString(Files.readString(file(player, ""))).getAsJsonArray();
    }

    String lastMessage(ServerPlayer player) {
        // Throws when the player has had no message yet.
        return player.messages.get(player.messages.size() - 1);
    }
}
