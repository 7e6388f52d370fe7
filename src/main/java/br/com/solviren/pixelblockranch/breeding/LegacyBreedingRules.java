/*
 * Grades a breeding pair into one of the LegacyBreedingStrength tiers. Two checks decide a numeric
 * multiplier: whether the species match and whether the original trainers differ. resolveStrength
 * then maps that multiplier onto a tier through descending thresholds. Species and trainer are
 * read by reflection, trying a list of accessor names in order. Values are compared as trimmed
 * lowercase strings, so distinct objects with the same text still match.
 */
package br.com.solviren.pixelblockranch.breeding;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;

public final class LegacyBreedingRules
{
    public static final double LOW_STRENGTH_MULTIPLIER = 0.5D;
    public static final double MEDIUM_STRENGTH_MULTIPLIER = 1.0D;
    public static final double HIGH_STRENGTH_MULTIPLIER = 1.5D;
    public static final double MAX_STRENGTH_MULTIPLIER = 2.0D;

    private LegacyBreedingRules()
    {
    }

    /**
     * Thresholds are tested from highest down, so 1.5 yields HIGH and 0.5 yields LOW.
     * resolveStrengthMultiplier only returns 0.5, 1.0, 1.5 or 2.0, so with these values the lowest
     * result is LOW.
     */
    public static LegacyBreedingStrength resolveStrength(Pokemon maleParent, Pokemon femaleParent)
    {
        double multiplier = resolveStrengthMultiplier(maleParent, femaleParent);
        if (multiplier <= 0D)
        {
            return LegacyBreedingStrength.NONE;
        }

        if (multiplier >= MAX_STRENGTH_MULTIPLIER)
        {
            return LegacyBreedingStrength.MAX;
        }

        if (multiplier >= HIGH_STRENGTH_MULTIPLIER)
        {
            return LegacyBreedingStrength.HIGH;
        }

        if (multiplier >= MEDIUM_STRENGTH_MULTIPLIER)
        {
            return LegacyBreedingStrength.MEDIUM;
        }

        return LegacyBreedingStrength.LOW;
    }

    /**
     * Traced cases: same species with different trainers gives 2.0 (MAX), and same species with
     * the same trainer gives 1.5 (HIGH). Different species with different trainers gives 1.0
     * (MEDIUM), and different species with the same trainer gives 0.5 (LOW). A missing parent
     * falls back to 1.0.
     */
    private static double resolveStrengthMultiplier(Pokemon maleParent, Pokemon femaleParent)
    {
        if (maleParent == null || femaleParent == null)
        {
            return MEDIUM_STRENGTH_MULTIPLIER;
        }

        boolean sameSpecies = isSameSpecies(maleParent, femaleParent);
        boolean sameOriginalTrainer = isSameOriginalTrainer(maleParent, femaleParent);

        if (sameSpecies && !sameOriginalTrainer)
        {
            return MAX_STRENGTH_MULTIPLIER;
        }

        if (sameSpecies)
        {
            return HIGH_STRENGTH_MULTIPLIER;
        }

        if (!sameOriginalTrainer)
        {
            return MEDIUM_STRENGTH_MULTIPLIER;
        }

        return LOW_STRENGTH_MULTIPLIER;
    }

    /**
     * If either species cannot be read, the pair counts as different species. Otherwise direct
     * equality is tried before the normalized string forms.
     */
    private static boolean isSameSpecies(Pokemon maleParent, Pokemon femaleParent)
    {
        Object maleSpecies = invokeNoArg(maleParent, "getSpecies");
        Object femaleSpecies = invokeNoArg(femaleParent, "getSpecies");
        if (maleSpecies == null || femaleSpecies == null)
        {
            return false;
        }

        if (Objects.equals(maleSpecies, femaleSpecies))
        {
            return true;
        }

        return normalize(maleSpecies).equals(normalize(femaleSpecies));
    }

    /**
     * A blank trainer on either side counts as not the same. Two parents with no readable trainer
     * are therefore graded as coming from different trainers.
     */
    private static boolean isSameOriginalTrainer(Pokemon maleParent, Pokemon femaleParent)
    {
        String maleTrainer = resolveOriginalTrainer(maleParent);
        String femaleTrainer = resolveOriginalTrainer(femaleParent);

        if (maleTrainer.isBlank() || femaleTrainer.isBlank())
        {
            return false;
        }

        return Objects.equals(maleTrainer, femaleTrainer);
    }

    /**
     * The first accessor that exists and runs without throwing wins, even if it returns null. That
     * null becomes "" without any later name being tried.
     */
    private static String resolveOriginalTrainer(Pokemon pokemon)
    {
        Object trainerId = invokeNoArg(
                pokemon,
                "getOriginalTrainerUUID",
                "getOriginalTrainer",
                "getOwnerPlayerUUID",
                "getOTUUID",
                "getOwnerUUID"
        );
        return normalize(trainerId);
    }

    /**
     * Lookup uses getMethod, so only public methods are found. Any exception from lookup or
     * invocation moves on to the next name. A null target, or no working name, returns null.
     */
    private static Object invokeNoArg(Object target, String... methodNames)
    {
        if (target == null)
        {
            return null;
        }

        for (String methodName : methodNames)
        {
            try
            {
                Method method = target.getClass().getMethod(methodName);
                return method.invoke(target);
            }
            catch (Exception ignored)
            {
                // method missing or failed; try the next name
            }
        }

        return null;
    }

    private static String normalize(Object value)
    {
        // Locale.ROOT keeps lowercasing independent of the default locale.
        return value == null ? "" : String.valueOf(value).trim().toLowerCase(Locale.ROOT);
    }
}
