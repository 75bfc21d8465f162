package com.almevex.ssh;

/**
 * One saved home, written to and read from the player's JSON file by Gson as it is.
 */
public class Home {

    public final String name;
    public final String dimension;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;
    public final String date;

    public Home(String name, String dimension, double x, double y, double z, float yaw, float pitch, String date) {
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.date = date;
    }
}
