// Stand-in for Pixelmon's GenericSmdModel: an animated model file and its current frame.
package com.pixelmonmod.pixelmon.client.models.blocks;

import net.minecraft.resources.ResourceLocation;

public class GenericSmdModel {
    private final ResourceLocation file;
    private int frame;

    public GenericSmdModel(ResourceLocation file) {
        this.file = file;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrame() {
        return frame;
    }

    public ResourceLocation getFile() {
        return file;
    }
}
