/*
 * Five breeding tiers, each pairing a heart-burst count with a multiplier taken from
 * LegacyBreedingRules. getHalfSteps and fromHalfSteps convert a tier to and from an integer from 0
 * to 4.
 */
package br.com.solviren.pixelblockranch.breeding;

public enum LegacyBreedingStrength
{
    NONE(0, 0D),
    LOW(1, LegacyBreedingRules.LOW_STRENGTH_MULTIPLIER),
    MEDIUM(2, LegacyBreedingRules.MEDIUM_STRENGTH_MULTIPLIER),
    HIGH(3, LegacyBreedingRules.HIGH_STRENGTH_MULTIPLIER),
    MAX(4, LegacyBreedingRules.MAX_STRENGTH_MULTIPLIER);

    private final int heartBursts;
    private final double multiplier;

    LegacyBreedingStrength(int heartBursts, double multiplier)
    {
        this.heartBursts = heartBursts;
        this.multiplier = multiplier;
    }

    public int getHeartBursts()
    {
        return this.heartBursts;
    }

    public double getMultiplier()
    {
        return this.multiplier;
    }

    /**
     * For every tier the half-step value equals its heart-burst count.
     */
    public int getHalfSteps()
    {
        return switch (this)
        {
            case NONE -> 0;
            case LOW -> 1;
            case MEDIUM -> 2;
            case HIGH -> 3;
            case MAX -> 4;
        };
    }

    public static LegacyBreedingStrength fromHalfSteps(int halfSteps)
    {
        // Out-of-range input is clamped first, so -3 gives NONE and 9 gives MAX, and the default
        // branch only ever receives 4.
        int clampedHalfSteps = Math.max(0, Math.min(4, halfSteps));
        return switch (clampedHalfSteps)
        {
            case 0 -> NONE;
            case 1 -> LOW;
            case 2 -> MEDIUM;
            case 3 -> HIGH;
            default -> MAX;
        };
    }
}
