/*
 * Keeps a per-player count of extra home slots as one JSON integer in
 * config/SimpleSetHome/<worldName>/<uuid>_extra.json, beside the homes file HomeStorage writes.
 * getExtra reads it with zero as the fallback, setExtra writes it clamped at zero, and addExtra
 * chains the two as a read-then-write with no locking.
 */
package com.almevex.ssh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class ExtraHomesStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path getExtraFile(MinecraftServer server, UUID uuid) {
        String worldName = server.m_129910_().m_5462_();
        return server.m_129971_("config")
                .toPath()
                .resolve("SimpleSetHome")
                .resolve(worldName)
                .resolve(uuid + "_extra.json");
    }

    public static int getExtra(MinecraftServer server, UUID uuid) {
        Path file = getExtraFile(server, uuid);
        // No file yet means no slots were ever granted, so zero is returned without reading
        // anything.
        if (!Files.exists(file)) return 0;
        try {
            Integer extra = GSON.fromJson(Files.readString(file), Integer.class);
            return extra != null ? extra : 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setExtra(MinecraftServer server, UUID uuid, int amount) {
        Path file = getExtraFile(server, uuid);
        try {
            Files.createDirectories(file.getParent());
            // Stored value never drops below zero
            Files.writeString(file, GSON.toJson(Math.max(0, amount)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative amount subtracts, and the clamp in setExtra floors the result: with 2 stored,
     * adding -5 writes 0 rather than -3.
     */
    public static void addExtra(MinecraftServer server, UUID uuid, int amount) {
        int current = getExtra(server, uuid);
        setExtra(server, uuid, current + amount);
    }
}
