// Stand-in for Minecraft's Entity: an id, a level and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid;
    private Level level;
    /**
     * A new entity starts at height 64 here, not at the game's origin.
     */
    private Vec3 position = new Vec3(0D, 64D, 0D);

    public Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }
}
