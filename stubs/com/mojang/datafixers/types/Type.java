// Stand-in for Mojang's datafixerupper Type: a data-fixer type, never attached here.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
