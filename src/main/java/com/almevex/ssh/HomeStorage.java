/*
 * Loads, saves and builds a player's list of Home records, kept as a pretty-printed JSON array in
 * config/SimpleSetHome/<worldName>/<uuid>.json. Callers load the whole list, change it in memory
 * and pass it back to saveHomes, which rewrites the file in full; nothing is cached between calls.
 * Read and write errors print a stack trace and are otherwise swallowed.
 */
package com.almevex.ssh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class HomeStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Captures the generic List<Home> type, since a plain List.class would lose the element type
     * and Gson would not build Home objects.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Home>>(){}.getType();

    private static Path getPlayerFile(MinecraftServer server, UUID uuid) {
        String worldName = server.m_129910_().m_5462_();
        return server.m_129971_("config")
                .toPath()
                .resolve("SimpleSetHome")
                .resolve(worldName)
                .resolve(uuid + ".json");
    }

    /**
     * Always returns a list that callers can add to and remove from; a missing, empty or null file,
     * or a failed read or parse, gives an empty one.
     */
    public static List<Home> loadHomes(MinecraftServer server, UUID uuid) {
        Path file = getPlayerFile(server, uuid);
        if (!Files.exists(file)) return new ArrayList<>();
        try {
            List<Home> homes = GSON.fromJson(Files.readString(file), LIST_TYPE);
            return homes != null ? homes : new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Creates missing folders first so the first save in a world does not fail; a failed write is
     * only printed, so the caller cannot tell it apart from success.
     */
    public static void saveHomes(MinecraftServer server, UUID uuid, List<Home> homes) {
        Path file = getPlayerFile(server, uuid);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(homes));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Home from values read off the player at the moment of the call, plus a timestamp in
     * dd/MM/yyyy HH:mm form in the server's default time zone; nothing is saved here.
     */
    public static Home createHome(ServerPlayer player, String name) {
        return new Home(
                name,
                player.m_9236_().m_46472_().m_135782_().toString(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_(),
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())
        );
    }
}
