// Stand-in for Minecraft's ServerLevel: the server's level; sendParticles records what it is asked
// to show.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final List<String> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        particles.add(count + " " + type + " at " + new Vec3(x, y, z));
        return count;
    }

    public List<String> getParticles() {
        return particles;
    }
}
