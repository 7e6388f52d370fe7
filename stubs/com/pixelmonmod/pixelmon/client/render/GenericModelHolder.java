// Stand-in for Pixelmon's GenericModelHolder: loads a model the first time it is asked for, and
// throws when the model file is not on the classpath.
package com.pixelmonmod.pixelmon.client.render;

import net.minecraft.resources.ResourceLocation;

public class GenericModelHolder<T> {
    private final Class<T> type;
    private final ResourceLocation file;
    private T model;

    public GenericModelHolder(Class<T> type, ResourceLocation file) {
        this.type = type;
        this.file = file;
    }

    public T getModel() {
        if (model == null) {
            String path = "assets/" + file.getNamespace() + "/" + file.getPath();
            if (GenericModelHolder.class.getClassLoader().getResource(path) == null) {
                throw new IllegalStateException("Model file not found: " + path);
            }
            try {
                model = type.getConstructor(ResourceLocation.class).newInstance(file);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not make model " + file, exception);
            }
        }
        return model;
    }
}
