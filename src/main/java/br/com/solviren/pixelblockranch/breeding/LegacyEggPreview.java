/*
 * Immutable data for an egg preview: a mode label and description, one nature line, and one line
 * per battle stat, each line carrying its text and a highlight flag.
 */
package br.com.solviren.pixelblockranch.breeding;

import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;

import java.util.List;

import net.minecraft.network.chat.Component;

public record LegacyEggPreview(
        Component modeLabel,
        Component modeDescription,
        NaturePreview nature,
        List<StatPreview> stats
)
{
    public record NaturePreview(Component text, boolean highlighted)
    {
    }

    public record StatPreview(BattleStatsType stat, Component text, boolean highlighted)
    {
    }
}
