// Stand-in for Minecraft's StateDefinition: the properties of a block and its first state.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return any;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /**
         * Only one state is made here; Minecraft builds one for each combination of property
         * values.
         */
        public StateDefinition<O, S> create(Function<List<Property<?>>, S> firstState) {
            return new StateDefinition<>(firstState.apply(properties));
        }
    }
}
