// Stand-in for Pixelmon's EnumUpdateType: which parts of a Pokémon a packet updates (none named here).
package com.pixelmonmod.pixelmon.comm;

public enum EnumUpdateType {
}
