/*
 * Builds eggs and egg previews for a ranch breeding system by overriding and adding to Pixelmon's
 * default breeding logic with older-style rules. makeEgg first checks compatibility with canBreed,
 * then picks the species, then a form for that species, then palette, ability slot, IVs, nature,
 * ball and moves, and applies growth and shininess after the Pokemon is built. Most decisions
 * start from one "source" parent: the non-Ditto parent, or the female when neither is Ditto.
 * makePreviewChild and makeEggInheritancePreview build display-only results from the same parents
 * without creating an egg. The class keeps no per-call state beyond its two constant species
 * lists.
 */
package br.com.solviren.pixelblockranch.breeding;

import com.mojang.datafixers.util.Pair;
import com.pixelmonmod.api.registry.RegistryValue;
import com.pixelmonmod.pixelmon.api.config.PixelmonConfigProxy;
import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.egg.impl.PixelmonBreedingLogic;
import com.pixelmonmod.pixelmon.api.pokemon.egg.impl.UniversalEggGroup;
import com.pixelmonmod.pixelmon.api.pokemon.growth.Growth;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.abilities.Abilities;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.api.registries.PixelmonGrowths;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.util.helpers.CollectionHelper;
import com.pixelmonmod.pixelmon.api.util.helpers.RandomHelper;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;
import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;
import com.pixelmonmod.pixelmon.items.HeldItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class LegacyBreedingLogic extends PixelmonBreedingLogic {
    /**
     * Either Nidoran species is picked at random when the source parent is in the Nidoran family,
     * so both sexes can hatch from one line.
     */
    private static final List<RegistryValue<Species>> NIDORAN_SPECIES = List.of(PixelmonSpecies.NIDORANFEMALE, PixelmonSpecies.NIDORANMALE);
    /**
     * The same random pick for the Volbeat and Illumise pair: either parent species can produce
     * either child species.
     */
    private static final List<RegistryValue<Species>> VOLBEAT_ILLUMISE_SPECIES = List.of(PixelmonSpecies.ILLUMISE, PixelmonSpecies.VOLBEAT);

    /**
     * Returns empty when the pair can't breed, or when both parents are Ditto and the config
     * forbids Ditto-with-Ditto breeding. A double-Ditto pair that is allowed goes to the inherited
     * makeRandomEgg, and a null result from it becomes an empty Optional.
     */
    public Optional<Pokemon> makeEgg(Pokemon parent_one, Pokemon parent_two) {
        if (!this.canBreed(parent_one, parent_two)) {
            return Optional.empty();
        }
        if (this.isDitto(parent_one) && this.isDitto(parent_two)) {
            if (!PixelmonConfigProxy.getBreeding().isAllowDittoDittoBreeding()) {
                return Optional.empty();
            }
            return Optional.ofNullable(this.makeRandomEgg(parent_one, parent_two));
        }
        // Species must be resolved before the form, because the form is looked up on that species;
        // the ability slot then depends on the chosen form.
        var eggSpecies = this.calculateSpecies(parent_one, parent_two);
        var eggForm = this.calculateForm(parent_one, parent_two, eggSpecies);
        var eggPalette = this.safeCalculatePalette(parent_one, parent_two, eggSpecies);
        Pair<Integer, Boolean> abilitySlot = this.getEggAbilitySlot(eggForm, parent_one, parent_two);
        Pokemon egg = PokemonBuilder.builder()
                .species(eggSpecies)
                .makeEgg()
                .level(1)
                .form(eggForm)
                .gender(Gender.getRandomGender(eggForm))
                .ivs(this.getIVsForEgg(parent_one, parent_two).getArray())
                .nature(this.getNatureForEgg(parent_one, parent_two))
                .caughtBall(this.getPokeBall(parent_one, parent_two))
                .abilitySlot(abilitySlot.getFirst(), abilitySlot.getSecond())
                .palette(eggPalette)
                .moves(this.toMoveArray(this.getEggMoveset(eggForm, parent_one, parent_two)))
                .build();
        // Growth and shininess are set on the built Pokemon instead of through the builder, using
        // the legacy growth roll and the shiny check that falls back to false.
        egg.setGrowth(this.resolveLegacyGrowth(parent_one, parent_two));
        egg.setShiny(this.safeShouldEggBeShiny(parent_one, parent_two));
        return Optional.of(egg);
    }

    /**
     * Gives only species, form, random gender and palette, with no egg flag, IVs, nature or moves.
     * The gender is rolled on each call, so two previews of the same pair can differ.
     */
    public Optional<Pokemon> makePreviewChild(Pokemon parent_one, Pokemon parent_two) {
        if (!this.canBreed(parent_one, parent_two)) {
            return Optional.empty();
        }
        var previewSpecies = this.calculateSpecies(parent_one, parent_two);
        var previewForm = this.calculateForm(parent_one, parent_two, previewSpecies);
        var previewPalette = this.safeCalculatePalette(parent_one, parent_two, previewSpecies);
        Pokemon preview = PokemonBuilder.builder()
                .species(previewSpecies)
                .level(1)
                .form(previewForm)
                .gender(Gender.getRandomGender(previewForm))
                .palette(previewPalette)
                .build();
        return Optional.of(preview);
    }

    /**
     * A Destiny Knot on either parent changes the whole preview. Each parent's power item can fix
     * one stat, and fixedStats counts distinct fixed stats, so the summary text and the per-stat
     * lines agree.
     */
    public LegacyEggPreview makeEggInheritancePreview(Pokemon parent_one, Pokemon parent_two) {
        boolean hasDestinyKnot = this.hasHeldItem(parent_one, ItemRegistration.DESTINY_KNOT.value())
                || this.hasHeldItem(parent_two, ItemRegistration.DESTINY_KNOT.value());
        BattleStatsType forcedStatOne = this.resolveForcedStat(parent_one);
        BattleStatsType forcedStatTwo = this.resolveForcedStat(parent_two);
        int fixedStats = this.countUniqueForcedStats(forcedStatOne, forcedStatTwo);
        List<LegacyEggPreview.StatPreview> statPreviews = new ArrayList<>();
        // One StatPreview per stat in EV_IV_STATS, in that enum list's order; the list is copied
        // into an immutable one before it is handed to the preview.
        for (BattleStatsType stat : BattleStatsType.EV_IV_STATS) {
            statPreviews.add(this.createStatPreview(stat, parent_one, parent_two, forcedStatOne, forcedStatTwo, hasDestinyKnot));
        }
        return new LegacyEggPreview(
                this.describeInheritanceMode(hasDestinyKnot, fixedStats),
                this.describeInheritanceDetail(hasDestinyKnot, fixedStats),
                this.createNaturePreview(parent_one, parent_two),
                List.copyOf(statPreviews)
        );
    }

    /**
     * Ditto pairs are handled first so the gender checks below only apply when neither parent is
     * Ditto. A single Ditto breeds only if the other parent has no universal egg group and the
     * inherited checks also pass.
     */
    @Override
    public boolean canBreed(Pokemon parent_one, Pokemon parent_two) {
        if (this.isDitto(parent_one) || this.isDitto(parent_two)) {
            if (this.isDitto(parent_one) && this.isDitto(parent_two)) {
                return PixelmonConfigProxy.getBreeding().isAllowDittoDittoBreeding();
            }
            Pokemon nonDitto = this.isDitto(parent_one) ? parent_two : parent_one;
            return nonDitto.getForm().getEggGroups().stream().noneMatch(eggGroup -> eggGroup instanceof UniversalEggGroup)
                    && super.canBreed(parent_one, parent_two);
        }
        // Same-gender pairs are rejected here, and that includes two genderless parents; a pair
        // with exactly one genderless member is rejected by the next check.
        if (parent_one.getGender() == parent_two.getGender()) {
            return false;
        }
        if (parent_one.getGender() == Gender.NONE || parent_two.getGender() == Gender.NONE) {
            return false;
        }
        return super.canBreed(parent_one, parent_two);
    }

    /**
     * The base parent decides the species. The order of the checks matters: the Nidoran and
     * Volbeat/Illumise families are handled before any incense rule, and whatever matches nothing
     * falls back to the base evolution of the base parent's form.
     */
    public Species calculateSpecies(Pokemon parent_one, Pokemon parent_two) {
        Pokemon baseParent = this.resolveEggSourceParent(parent_one, parent_two);
        var baseParentHeldItem = baseParent.getHeldItem().getItem();
        var partnerHeldItem = (baseParent == parent_one ? parent_two : parent_one).getHeldItem().getItem();
        if (baseParent.isPokemonOptional(PixelmonSpecies.NIDORANFEMALE, PixelmonSpecies.NIDORANMALE, PixelmonSpecies.NIDORINO, PixelmonSpecies.NIDOKING)) {
            return CollectionHelper.getRandomElement(NIDORAN_SPECIES).getValueUnsafe();
        }
        if (baseParent.isPokemonOptional(PixelmonSpecies.ILLUMISE, PixelmonSpecies.VOLBEAT)) {
            return CollectionHelper.getRandomElement(VOLBEAT_ILLUMISE_SPECIES).getValueUnsafe();
        }
        // checkLegacyIncense returns true for a family member when neither parent holds the
        // incense, which yields the adult species here. For example, a Marill mother with no
        // incense gives a Marill egg. With the incense held, the adult is returned only while the
        // baby's generation is disabled; otherwise the code falls through to the base-evolution
        // rule.
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.SEA_INCENSE.value(), PixelmonSpecies.AZURILL, PixelmonSpecies.MARILL, PixelmonSpecies.AZUMARILL)) {
            return PixelmonSpecies.MARILL.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.LAX_INCENSE.value(), PixelmonSpecies.WYNAUT, PixelmonSpecies.WOBBUFFET)) {
            return PixelmonSpecies.WOBBUFFET.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.ROSE_INCENSE.value(), PixelmonSpecies.BUDEW, PixelmonSpecies.ROSELIA, PixelmonSpecies.ROSERADE)) {
            return PixelmonSpecies.ROSELIA.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.PURE_INCENSE.value(), PixelmonSpecies.CHINGLING, PixelmonSpecies.CHIMECHO)) {
            return PixelmonSpecies.CHIMECHO.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.ROCK_INCENSE.value(), PixelmonSpecies.BONSLY, PixelmonSpecies.SUDOWOODO)) {
            return PixelmonSpecies.SUDOWOODO.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.ODD_INCENSE.value(), PixelmonSpecies.MIMEJR, PixelmonSpecies.MRMIME)) {
            return PixelmonSpecies.MRMIME.getValueUnsafe();
        }
        // A second Odd Incense rule for the Mr. Rime family, which also resolves to Mr. Mime when
        // it matches.
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.ODD_INCENSE.value(), PixelmonSpecies.MIMEJR, PixelmonSpecies.MRRIME)) {
            return PixelmonSpecies.MRMIME.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.LUCK_INCENSE.value(), PixelmonSpecies.HAPPINY, PixelmonSpecies.CHANSEY, PixelmonSpecies.BLISSEY)) {
            return PixelmonSpecies.CHANSEY.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.WAVE_INCENSE.value(), PixelmonSpecies.MANTYKE, PixelmonSpecies.MANTINE)) {
            return PixelmonSpecies.MANTINE.getValueUnsafe();
        }
        if (this.checkLegacyIncense(baseParentHeldItem, partnerHeldItem, baseParent, ItemRegistration.FULL_INCENSE.value(), PixelmonSpecies.MUNCHLAX, PixelmonSpecies.SNORLAX)) {
            return PixelmonSpecies.SNORLAX.getValueUnsafe();
        }
        return baseParent.getForm().getBaseEvolution();
    }

    /**
     * Tries to keep the source parent's form, including regional variants, on the egg species, and
     * uses the inherited form calculation only when no match can be derived.
     */
    @Override
    public Stats calculateForm(Pokemon parent_one, Pokemon parent_two, Species species) {
        Pokemon sourceParent = this.resolveEggSourceParent(parent_one, parent_two);
        if (sourceParent == null) {
            return super.calculateForm(parent_one, parent_two, species);
        }
        Stats inheritedForm = this.resolveRegionalFormFromParent(sourceParent, species);
        return inheritedForm != null ? inheritedForm : super.calculateForm(parent_one, parent_two, species);
    }

    public Pair<Integer, Boolean> getEggAbilitySlot(Stats form, Pokemon parent_one, Pokemon parent_two) {
        return this.resolveLegacyAbilitySlot(form, parent_one, parent_two);
    }

    /**
     * Size comes from the same legacy growth roll as the egg, so the result is random on each
     * call; the size itself is then drawn by that growth using parent_one.
     */
    public double getEggSize(Pokemon parent_one, Pokemon parent_two, Stats form) {
        return this.resolveLegacyGrowth(parent_one, parent_two).value().random(parent_one);
    }

    /**
     * True only for a Pichu egg when either parent holds a Light Ball, compared by held-item
     * identity.
     */
    public boolean canLearnVoltTackle(Species egg, Pokemon parent_one, Pokemon parent_two) {
        return egg.is(PixelmonSpecies.PICHU) && (parent_one.getHeldItemAsItemHeld() == ItemRegistration.LIGHT_BALL.value() || parent_two.getHeldItemAsItemHeld() == ItemRegistration.LIGHT_BALL.value());
    }

    /**
     * When both parents are not Ditto, it assumes canBreed has already ensured opposite genders.
     * Returns null for two Dittos, or when the only non-Ditto parent is female; for example, Ditto
     * plus a female gives no father.
     */
    public Pokemon findFather(Pokemon parent_one, Pokemon parent_two) {
        boolean one_ditto = this.isDitto(parent_one);
        boolean two_ditto = this.isDitto(parent_two);
        if (!one_ditto && !two_ditto) {
            return parent_one.getGender() == Gender.MALE ? parent_one : parent_two;
        }
        if (one_ditto && !two_ditto && parent_two.getGender() != Gender.FEMALE) {
            return parent_two;
        }
        if (two_ditto && !one_ditto && parent_one.getGender() != Gender.FEMALE) {
            return parent_one;
        }
        return null;
    }

    /**
     * Mirrors findFather: null for two Dittos, or when the only non-Ditto parent is male, while a
     * genderless non-Ditto partner counts as the mother.
     */
    public Pokemon findMother(Pokemon parent_one, Pokemon parent_two) {
        boolean one_ditto = this.isDitto(parent_one);
        boolean two_ditto = this.isDitto(parent_two);
        if (!one_ditto && !two_ditto) {
            return parent_one.getGender() == Gender.FEMALE ? parent_one : parent_two;
        }
        if (one_ditto && !two_ditto && parent_two.getGender() != Gender.MALE) {
            return parent_two;
        }
        if (two_ditto && !one_ditto && parent_one.getGender() != Gender.MALE) {
            return parent_one;
        }
        return null;
    }

    private Ability resolveLegacyEggAbility(Pokemon egg, Pokemon parent_one, Pokemon parent_two) {
        Pair<Integer, Boolean> slot = this.resolveLegacyAbilitySlot(egg.getForm(), parent_one, parent_two);
        Ability resolved = egg.getForm().getAbilities().resolveAbility(slot.getFirst(), slot.getSecond());
        if (resolved != null) {
            return resolved;
        }
        return super.getEggAbility(egg.getForm(), parent_one, parent_two);
    }

    /**
     * Returns a slot index plus a hidden flag. The ability parent is the mother, or the non-Ditto
     * partner when one parent is Ditto. Inheritance is rolled at 80%, or at 60% with Ditto when
     * the partner is male or has a hidden ability. A failed roll, or a failed transfer, gives a
     * random normal slot.
     */
    private Pair<Integer, Boolean> resolveLegacyAbilitySlot(Stats eggForm, Pokemon parent_one, Pokemon parent_two) {
        Abilities eggAbilities = eggForm.getAbilities();
        Ability[] normalAbilities = eggAbilities.getAbilities();
        boolean one_ditto = this.isDitto(parent_one);
        boolean two_ditto = this.isDitto(parent_two);
        int inheritPercent = 80;
        Pokemon abilityParent;
        if (one_ditto || two_ditto) {
            if (one_ditto && two_ditto) {
                // Two Ditto parents pass on nothing, so the egg always gets a random normal
                // ability slot.
                return this.randomNormalAbilitySlot(normalAbilities);
            }
            abilityParent = one_ditto ? parent_two : parent_one;
            if (abilityParent.getGender() == Gender.MALE || abilityParent.hasHiddenAbility()) {
                inheritPercent = 60;
            }
        } else {
            abilityParent = parent_one.getGender() == Gender.FEMALE ? parent_one : parent_two;
        }
        if (RandomHelper.getRandomChance(inheritPercent)) {
            // Hidden abilities are tried first, and only when the form rules allow them. A parent
            // that fails those rules falls through to normal transfer below, which then passes no
            // hidden ability.
            if (abilityParent.hasHiddenAbility() && this.canInheritHiddenAbilityAcrossForm(eggForm, abilityParent)) {
                int transferredHiddenSlot = this.resolveHiddenAbilitySlot(eggAbilities, abilityParent);
                if (transferredHiddenSlot >= 0) {
                    return Pair.of(transferredHiddenSlot, true);
                }
            }
            // A transferred ability that lands in the egg's hidden list is marked hidden only if
            // the cross-form rule allows it. Otherwise it is used only when it sits in a valid,
            // non-null normal slot.
            Ability transferredAbility = this.transferLegacyAbility(eggForm, abilityParent);
            if (transferredAbility != null) {
                int hiddenSlot = eggAbilities.getHiddenAbilitySlot(transferredAbility);
                if (hiddenSlot >= 0 && this.canInheritHiddenAbilityAcrossForm(eggForm, abilityParent)) {
                    return Pair.of(hiddenSlot, true);
                }
                int abilitySlot = eggAbilities.getAbilitySlot(transferredAbility);
                if (abilitySlot >= 0 && abilitySlot < normalAbilities.length && normalAbilities[abilitySlot] != null) {
                    return Pair.of(abilitySlot, false);
                }
            }
        }
        return this.randomNormalAbilitySlot(normalAbilities);
    }

    /**
     * Lookup order: Pixelmon's own transferAbility first; then, for a hidden-ability parent, the
     * egg's first hidden ability; then the egg ability in the same slot index as the parent's.
     * Null means nothing could be matched.
     */
    private Ability transferLegacyAbility(Stats eggForm, Pokemon parent) {
        Abilities eggAbilities = eggForm.getAbilities();
        Ability transferredAbility = eggAbilities.transferAbility(eggForm, parent.getAbility());
        if (transferredAbility != null) {
            return transferredAbility;
        }
        if (parent.hasHiddenAbility()) {
            Ability[] hiddenAbilities = eggAbilities.getHiddenAbilities();
            return hiddenAbilities.length == 0 ? null : hiddenAbilities[0];
        }
        int abilitySlot = parent.getAbilitySlot();
        Ability[] normalAbilities = eggAbilities.getAbilities();
        if (abilitySlot >= 0 && abilitySlot < normalAbilities.length && normalAbilities[abilitySlot] != null) {
            return normalAbilities[abilitySlot];
        }
        return null;
    }

    /**
     * Prefers the hidden slot matching the parent's transferred ability. If there is none, it
     * returns slot 0 whenever the egg has any hidden ability at all, and -1 when the egg has no
     * hidden abilities.
     */
    private int resolveHiddenAbilitySlot(Abilities eggAbilities, Pokemon parent) {
        Ability transferredAbility = eggAbilities.transferAbility(parent.getForm(), parent.getAbility());
        int hiddenSlot = eggAbilities.getHiddenAbilitySlot(transferredAbility);
        if (hiddenSlot >= 0) {
            return hiddenSlot;
        }
        Ability[] hiddenAbilities = eggAbilities.getHiddenAbilities();
        return hiddenAbilities.length == 0 ? -1 : 0;
    }

    /**
     * With the config flag on, hidden abilities always cross forms. Otherwise, a regional parent
     * passes one on only if the egg form carries the parent's regional tag, or if the egg species
     * has no forms with that tag. A non-regional parent passes one on only to a non-regional egg
     * form.
     */
    private boolean canInheritHiddenAbilityAcrossForm(Stats eggForm, Pokemon abilityParent) {
        if (PixelmonConfigProxy.getBreeding().isAllowCrossRegionHiddenAbilityInheritance()) {
            return true;
        }
        String parentRegionalTag = abilityParent.getForm().getRegionalTag();
        if (parentRegionalTag != null) {
            boolean speciesHasRegionalForm = !eggForm.getParentSpecies().getForms(parentRegionalTag).isEmpty();
            return !speciesHasRegionalForm || eggForm.hasTag(parentRegionalTag);
        }
        return !eggForm.isRegional();
    }

    /**
     * Picks slot 0 or 1 at random only when a second normal ability exists and is non-null;
     * otherwise slot 0.
     */
    private Pair<Integer, Boolean> randomNormalAbilitySlot(Ability[] normalAbilities) {
        if (normalAbilities.length >= 2 && normalAbilities[1] != null) {
            return Pair.of(RandomHelper.getRandomNumberBetween(0, 1), false);
        }
        return Pair.of(0, false);
    }

    /**
     * Maps each parent's growth to 2, 4 or 6 and averages them, with a coin flip between floor and
     * ceiling when the average has a fraction. The result is clamped to 1..7, moved randomly by up
     * to one step, and clamped again. Example: Small (2) and Large (6) average 4, then a roll
     * between 3 and 5 gives Small, Ordinary or Large.
     */
    private Holder<Growth> resolveLegacyGrowth(Pokemon parent_one, Pokemon parent_two) {
        int parent_one_growth = this.toLegacyGrowthOrdinal(parent_one.getGrowth());
        int parent_two_growth = this.toLegacyGrowthOrdinal(parent_two.getGrowth());
        double average = (parent_one_growth + parent_two_growth) / 2.0;
        int eggGrowthOrdinal;
        if (Math.floor(average) != average) {
            eggGrowthOrdinal = RandomHelper.getRandomChance() ? (int)Math.floor(average) : (int)Math.ceil(average);
        } else {
            eggGrowthOrdinal = (int)average;
        }
        eggGrowthOrdinal = Math.max(1, Math.min(7, eggGrowthOrdinal));
        eggGrowthOrdinal = RandomHelper.getRandomNumberBetween(eggGrowthOrdinal - 1, eggGrowthOrdinal + 1);
        eggGrowthOrdinal = Math.max(1, Math.min(7, eggGrowthOrdinal));
        return this.fromLegacyGrowthOrdinal(eggGrowthOrdinal);
    }

    /**
     * A null growth, or any growth other than Small, Ordinary or Large, counts as Ordinary (4).
     */
    private int toLegacyGrowthOrdinal(Holder<Growth> growth) {
        if (growth == null) {
            return 4;
        }
        if (Objects.equals(growth, PixelmonGrowths.getSmall())) {
            return 2;
        }
        if (Objects.equals(growth, PixelmonGrowths.getOrdinary())) {
            return 4;
        }
        if (Objects.equals(growth, PixelmonGrowths.getLarge())) {
            return 6;
        }
        return 4;
    }

    /**
     * Folds the 1..7 scale back into three growths; only 4, or a value outside the cases, gives
     * Ordinary.
     */
    private Holder<Growth> fromLegacyGrowthOrdinal(int eggGrowthOrdinal) {
        return switch (eggGrowthOrdinal) {
            case 1, 2, 3 -> PixelmonGrowths.getSmall();
            case 5, 6, 7 -> PixelmonGrowths.getLarge();
            default -> PixelmonGrowths.getOrdinary();
        };
    }

    private boolean isDitto(Pokemon pokemon) {
        return pokemon.isPokemonOptional(PixelmonSpecies.DITTO);
    }

    /**
     * Two Dittos resolve to parent_one. Otherwise the non-Ditto parent is used, and for two
     * non-Dittos the female one. If neither is female, parent_two is returned.
     */
    private Pokemon resolveEggSourceParent(Pokemon parent_one, Pokemon parent_two) {
        boolean one_ditto = this.isDitto(parent_one);
        boolean two_ditto = this.isDitto(parent_two);
        if (one_ditto && two_ditto) {
            return parent_one;
        }
        if (one_ditto) {
            return parent_two;
        }
        if (two_ditto) {
            return parent_one;
        }
        return parent_one.getGender() == Gender.FEMALE ? parent_one : parent_two;
    }

    /**
     * Search order: a form with the same name, then a form from the same region family, then a
     * case-insensitive regional-tag match, then the source form's default base form, and finally
     * the species' default or first form. Null is returned only when the parent or the species is
     * null.
     */
    private Stats resolveRegionalFormFromParent(Pokemon sourceParent, Species eggSpecies) {
        if (sourceParent == null || eggSpecies == null) {
            return null;
        }
        Stats sourceForm = sourceParent.getForm();
        if (sourceForm == null) {
            return this.fallbackEggForm(eggSpecies);
        }
        Stats sameNameForm = eggSpecies.getForm(sourceForm.getName());
        if (sameNameForm != null) {
            return sameNameForm;
        }
        Stats regionalFamilyForm = this.resolveRegionalFamilyForm(sourceForm, eggSpecies);
        if (regionalFamilyForm != null) {
            return regionalFamilyForm;
        }
        if (sourceForm.isRegional()) {
            String regionalTag = sourceForm.getRegionalTag();
            if (regionalTag != null && !regionalTag.isBlank()) {
                for (Stats candidate : eggSpecies.getForms()) {
                    if (candidate != null && regionalTag.equalsIgnoreCase(candidate.getRegionalTag())) {
                        return candidate;
                    }
                }
            }
        }
        Stats baseForm = this.resolveBaseFormMatch(sourceForm, eggSpecies);
        return baseForm != null ? baseForm : this.fallbackEggForm(eggSpecies);
    }

    /**
     * Returns null for a null or blank default base form, so the caller moves on to the species
     * fallback.
     */
    private Stats resolveBaseFormMatch(Stats sourceForm, Species eggSpecies) {
        String defaultBaseForm = sourceForm.getDefaultBaseForm();
        if (defaultBaseForm == null || defaultBaseForm.isBlank()) {
            return null;
        }
        return eggSpecies.getForm(defaultBaseForm);
    }

    /**
     * Returns the first egg form, in getForms order, that shares one of the four region flags with
     * the source form; null entries are skipped.
     */
    private Stats resolveRegionalFamilyForm(Stats sourceForm, Species eggSpecies) {
        for (Stats candidate : eggSpecies.getForms()) {
            if (candidate == null) {
                continue;
            }
            if (sourceForm.isAlolan() && candidate.isAlolan()) {
                return candidate;
            }
            if (sourceForm.isGalarian() && candidate.isGalarian()) {
                return candidate;
            }
            if (sourceForm.isHisuian() && candidate.isHisuian()) {
                return candidate;
            }
            if (sourceForm.isPaldean() && candidate.isPaldean()) {
                return candidate;
            }
        }
        return null;
    }

    private Stats fallbackEggForm(Species eggSpecies) {
        Stats defaultForm = eggSpecies.getDefaultForm();
        return defaultForm != null ? defaultForm : eggSpecies.getFirstForm();
    }

    /**
     * Nature is shown as fixed when either parent holds an Everstone. With both holding one, the
     * text shows the single shared nature or both natures as a split; with neither, the nature is
     * random and the flag is false.
     */
    private LegacyEggPreview.NaturePreview createNaturePreview(Pokemon parent_one, Pokemon parent_two) {
        boolean everStoneOne = this.hasHeldItem(parent_one, ItemRegistration.EVER_STONE.value());
        boolean everStoneTwo = this.hasHeldItem(parent_two, ItemRegistration.EVER_STONE.value());
        Nature natureOne = parent_one.getBaseNature();
        Nature natureTwo = parent_two.getBaseNature();
        if (everStoneOne && everStoneTwo) {
            if (natureOne == natureTwo) {
                return new LegacyEggPreview.NaturePreview(Component.translatable("gui.pixelblockranch.ranch.inheritance.parent_both", this.formatNature(natureOne)), true);
            }
            return new LegacyEggPreview.NaturePreview(Component.translatable("gui.pixelblockranch.ranch.inheritance.split", this.formatNature(natureOne), this.formatNature(natureTwo)), true);
        }
        if (everStoneOne) {
            return new LegacyEggPreview.NaturePreview(Component.translatable("gui.pixelblockranch.ranch.inheritance.parent_one", this.formatNature(natureOne)), true);
        }
        if (everStoneTwo) {
            return new LegacyEggPreview.NaturePreview(Component.translatable("gui.pixelblockranch.ranch.inheritance.parent_two", this.formatNature(natureTwo)), true);
        }
        return new LegacyEggPreview.NaturePreview(Component.translatable("gui.pixelblockranch.ranch.inheritance.random"), false);
    }

    /**
     * Both parents forcing the same stat shows both values as a split. A Destiny Knot with no
     * forcing shows both values but marks the stat as not fixed, since which value (if any) is
     * passed on is not decided here.
     */
    private LegacyEggPreview.StatPreview createStatPreview(
            BattleStatsType stat,
            Pokemon parent_one,
            Pokemon parent_two,
            BattleStatsType forcedStatOne,
            BattleStatsType forcedStatTwo,
            boolean hasDestinyKnot
    ) {
        boolean forcedByParentOne = stat == forcedStatOne;
        boolean forcedByParentTwo = stat == forcedStatTwo;
        String parentOneValue = Integer.toString(parent_one.getIVs().getStat(stat));
        String parentTwoValue = Integer.toString(parent_two.getIVs().getStat(stat));
        if (forcedByParentOne && forcedByParentTwo) {
            return new LegacyEggPreview.StatPreview(stat, Component.translatable("gui.pixelblockranch.ranch.inheritance.split", parentOneValue, parentTwoValue), true);
        }
        if (forcedByParentOne) {
            return new LegacyEggPreview.StatPreview(stat, Component.translatable("gui.pixelblockranch.ranch.inheritance.parent_one", parentOneValue), true);
        }
        if (forcedByParentTwo) {
            return new LegacyEggPreview.StatPreview(stat, Component.translatable("gui.pixelblockranch.ranch.inheritance.parent_two", parentTwoValue), true);
        }
        if (hasDestinyKnot) {
            return new LegacyEggPreview.StatPreview(stat, Component.translatable("gui.pixelblockranch.ranch.inheritance.split_random", parentOneValue, parentTwoValue), false);
        }
        return new LegacyEggPreview.StatPreview(stat, Component.translatable("gui.pixelblockranch.ranch.inheritance.random"), false);
    }

    /**
     * Maps each power item to the one stat it forces; a null Pokemon or any other held item gives
     * null.
     */
    private BattleStatsType resolveForcedStat(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        HeldItem heldItem = pokemon.getHeldItemAsItemHeld();
        if (heldItem == ItemRegistration.POWER_WEIGHT.value()) {
            return BattleStatsType.HP;
        }
        if (heldItem == ItemRegistration.POWER_BRACER.value()) {
            return BattleStatsType.ATTACK;
        }
        if (heldItem == ItemRegistration.POWER_BELT.value()) {
            return BattleStatsType.DEFENSE;
        }
        if (heldItem == ItemRegistration.POWER_LENS.value()) {
            return BattleStatsType.SPECIAL_ATTACK;
        }
        if (heldItem == ItemRegistration.POWER_BAND.value()) {
            return BattleStatsType.SPECIAL_DEFENSE;
        }
        if (heldItem == ItemRegistration.POWER_ANKLET.value()) {
            return BattleStatsType.SPEED;
        }
        return null;
    }

    private boolean hasHeldItem(Pokemon pokemon, HeldItem heldItem) {
        return pokemon != null && pokemon.getHeldItemAsItemHeld() == heldItem;
    }

    /**
     * Counts distinct forced stats. Example: both parents holding a Power Bracer gives 1, a Power
     * Bracer with a Power Belt gives 2, and a single item gives 1.
     */
    private int countUniqueForcedStats(BattleStatsType forcedStatOne, BattleStatsType forcedStatTwo) {
        if (forcedStatOne == null && forcedStatTwo == null) {
            return 0;
        }
        if (forcedStatOne != null && forcedStatOne == forcedStatTwo) {
            return 1;
        }
        return (forcedStatOne == null ? 0 : 1) + (forcedStatTwo == null ? 0 : 1);
    }

    /**
     * Precedence: a Destiny Knot with any power item, then a Destiny Knot alone, then two fixed
     * stats, then one, then none.
     */
    private Component describeInheritanceMode(boolean hasDestinyKnot, int fixedStats) {
        if (hasDestinyKnot && fixedStats > 0) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_mode.destiny_power");
        }
        if (hasDestinyKnot) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_mode.destiny_knot");
        }
        if (fixedStats > 1) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_mode.power_items");
        }
        if (fixedStats == 1) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_mode.power_item");
        }
        return Component.translatable("gui.pixelblockranch.ranch.inheritance_mode.none");
    }

    /**
     * The fixed count is passed into the translation as an argument for the two fixed-stat
     * messages.
     */
    private Component describeInheritanceDetail(boolean hasDestinyKnot, int fixedStats) {
        if (hasDestinyKnot && fixedStats > 0) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_detail.fixed_rest_inherited", fixedStats);
        }
        if (hasDestinyKnot) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_detail.destiny_knot");
        }
        if (fixedStats > 0) {
            return Component.translatable("gui.pixelblockranch.ranch.inheritance_detail.fixed_rest_random", fixedStats);
        }
        return Component.translatable("gui.pixelblockranch.ranch.inheritance_detail.all_random");
    }

    /**
     * Falls back to "RDN" for a null nature or a blank serialized name; otherwise it capitalises
     * only the first letter, so "hardy" becomes "Hardy".
     */
    private String formatNature(Nature nature) {
        if (nature == null) {
            return "RDN";
        }
        String serializedName = nature.getSerializedName();
        if (serializedName.isBlank()) {
            return "RDN";
        }
        return Character.toUpperCase(serializedName.charAt(0)) + serializedName.substring(1);
    }

    @SafeVarargs
    private final boolean checkLegacyIncense(Item parentHeldItem, Item partnerHeldItem, Pokemon baseParent, Item incense, RegistryValue<Species> babySpecies, RegistryValue<Species>... matchingSpecies) {
        if (!baseParent.isPokemonOptional(matchingSpecies)) {
            return false;
        }
        if (parentHeldItem == incense || partnerHeldItem == incense) {
            return PixelmonConfigProxy.getSpawning().isGenerationEnabled(baseParent.getSpecies().getGeneration()) && !PixelmonConfigProxy.getSpawning().isGenerationEnabled(babySpecies.getValueUnsafe().getGeneration());
        }
        return true;
    }

    /**
     * The array is sized for four moves to hold the egg moveset for the builder.
     */
    private Attack[] toMoveArray(Moveset moveset) {
        return moveset.toArray(new Attack[4]);
    }

    /**
     * A NullPointerException from the inherited palette calculation is caught and turned into a
     * null palette, so egg creation goes on without one.
     */
    private String safeCalculatePalette(Pokemon parentOne, Pokemon parentTwo, Species eggSpecies) {
        try {
            return this.calculatePalette(parentOne, parentTwo, eggSpecies);
        } catch (NullPointerException ignored) {
            return null;
        }
    }

    /**
     * A NullPointerException from the inherited shiny check makes the egg non-shiny instead of
     * stopping egg creation.
     */
    private boolean safeShouldEggBeShiny(Pokemon parentOne, Pokemon parentTwo) {
        try {
            return this.shouldEggBeShiny(parentOne, parentTwo);
        } catch (NullPointerException ignored) {
            return false;
        }
    }

    private String safeFormName(Pokemon pokemon) {
        if (pokemon == null || pokemon.getForm() == null) {
            return "null";
        }
        return this.safeStatsName(pokemon.getForm());
    }

    private String safeStatsName(Stats stats) {
        if (stats == null) {
            return "null";
        }
        String name = stats.getName();
        String defaultBaseForm = stats.getDefaultBaseForm();
        String regionalTag = stats.getRegionalTag();
        return "name=" + (name == null ? "null" : name)
                + ", defaultBaseForm=" + (defaultBaseForm == null ? "null" : defaultBaseForm)
                + ", regionalTag=" + (regionalTag == null ? "null" : regionalTag)
                + ", alolan=" + stats.isAlolan()
                + ", galarian=" + stats.isGalarian()
                + ", hisuian=" + stats.isHisuian()
                + ", paldean=" + stats.isPaldean();
    }
}
