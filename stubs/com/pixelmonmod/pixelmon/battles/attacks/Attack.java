// Stand-in for Pixelmon's Attack: a move.
package com.pixelmonmod.pixelmon.battles.attacks;

public class Attack {
}
