// Stand-in for Mojang's math Axis: rotations about the X and Y axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
