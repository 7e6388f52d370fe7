// Stand-in for NeoForge FML's FMLEnvironment: the stand-in game runs as the client distribution.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
