/*
 * Turns a pair's breeding strength and an environment strength, measured in half-steps, into a
 * heart level from 0 to 5 and an environment stage from 0 to 4. It also turns levels, stages and
 * pair strengths into display colors and text labels. The heart level, the progress delta and the
 * score conversion all go through one clamp, so they agree on the same 0..4 stage range.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;

public final class PixelBlockRanchBreedingDisplay {
    /**
     * The progress target a compatible pair must reach before an egg is made; the breeding service
     * hands it to the ranch as the breeding duration.
     */
    public static final int FULL_BREEDING_PROGRESS_TICKS = 180_000;
    private PixelBlockRanchBreedingDisplay() {}

    /**
     * Returns 0 when the pair cannot breed at all, and otherwise the clamped stage plus one. For
     * example, 3 half-steps gives 4, any value of 4 or more gives 5, and a negative value gives 1.
     */
    public static int resolveHeartLevel(LegacyBreedingStrength pairStrength, int environmentStrengthHalfSteps) {
        if (pairStrength == null || pairStrength == LegacyBreedingStrength.NONE) {
            return 0;
        }

        return stageFromEnvironmentStrengthHalfSteps(environmentStrengthHalfSteps) + 1;
    }

    public static int stageFromEnvironmentScore(int environmentScore) {
        // Converts a raw satisfaction score to half-steps through the environment evaluator, then
        // applies the same clamp as every other stage lookup.
        return stageFromEnvironmentStrengthHalfSteps(
                PixelBlockRanchEnvironmentEvaluator.strengthHalfStepsFromSatisfaction(environmentScore)
        );
    }

    public static int stageFromEnvironmentStrengthHalfSteps(int environmentStrengthHalfSteps) {
        // Clamps to 0..4, so -2 gives stage 0 and 7 gives stage 4.
        return Math.max(0, Math.min(4, environmentStrengthHalfSteps));
    }

    // An unsuitable environment (stage 0) makes breeding progress go backwards.
    public static int progressDeltaForEnvironmentHalfSteps(int environmentStrengthHalfSteps) {
        int stage = stageFromEnvironmentStrengthHalfSteps(environmentStrengthHalfSteps);
        // Stages 1..4 return their own value, so a stage-4 environment adds progress four times as
        // fast as stage 1.
        return stage <= 0 ? -1 : stage;
    }

    public static int heartColor(int heartLevel) {
        // Heart levels 1..5 match heartLabel case for case, so the two switches must change
        // together; level 0 and any out-of-range level fall to the default.
        return switch (heartLevel) {
            case 1 -> 0x9A9A9A;
            case 2 -> 0x9B6BFF;
            case 3 -> 0x5DA9FF;
            case 4 -> 0xF2D35E;
            case 5 -> 0xFF5A5A;
            default -> 0x2A2A2A;
        };
    }

    public static String heartLabel(int heartLevel) {
        return switch (heartLevel) {
            case 1 -> "Cinza";
            case 2 -> "Roxo";
            case 3 -> "Azul";
            case 4 -> "Amarelo";
            case 5 -> "Vermelho";
            default -> "Preto";
        };
    }

    public static int stageColor(int stage) {
        // Stage 0 has no case here, so it shares the default color with every value above 4.
        return switch (stage) {
            case 1 -> 0x9A9A9A;
            case 2 -> 0x9B6BFF;
            case 3 -> 0x5DA9FF;
            case 4 -> 0xF2D35E;
            default -> 0xFF5A5A;
        };
    }

    public static String stageLabel(int stage) {
        // Inputs from stageFromEnvironmentStrengthHalfSteps are already 0..4, so the default case
        // in practice serves stage 4.
        return switch (stage) {
            case 0 -> "Inadequado";
            case 1 -> "Lento";
            case 2 -> "Medio";
            case 3 -> "Rapido";
            default -> "Maximo";
        };
    }

    public static String pairLabel(LegacyBreedingStrength strength) {
        // The switch has no default case, so a null strength throws NullPointerException.
        return switch (strength) {
            case NONE -> "Nenhuma";
            case LOW -> "Baixa";
            case MEDIUM -> "Media";
            case HIGH -> "Alta";
            case MAX -> "Maxima";
        };
    }
}
