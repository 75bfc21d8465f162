// Stand-in for the game's MinecraftServer: a folder, a world name, three levels, one server thread and its online players.
package net.minecraft.server;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MinecraftServer {

    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final File folder;
    private final String worldName;
    private final Map<String, ServerLevel> levels = new ConcurrentHashMap<>();
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));

    public MinecraftServer(File folder, String worldName) {
        this.folder = folder;
        this.worldName = worldName;
        for (String id : new String[]{"overworld", "the_nether", "the_end"}) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(id));
            levels.put(key.m_135782_().toString(), new ServerLevel(key));
        }
    }

    /** getWorldData */
    public WorldData m_129910_() {
        return () -> worldName;
    }

    /** getFile: a file in the server's folder */
    public File m_129971_(String name) {
        return new File(folder, name);
    }

    /** getLevel: the level of that dimension, or null when the server has none */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension.m_135782_().toString());
    }

    /** Runs the task later, on the server thread. */
    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    /** Runs the task on the server thread and waits for its result. */
    public <T> T call(Callable<T> task) throws Exception {
        try {
            return serverThread.submit(task).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    /** Lets the queued tasks finish, then ends the server thread. */
    public void stop() throws InterruptedException {
        serverThread.shutdown();
        serverThread.awaitTermination(1, TimeUnit.MINUTES);
    }
}
