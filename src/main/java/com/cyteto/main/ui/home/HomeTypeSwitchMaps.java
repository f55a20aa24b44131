/*
 * Holds two int tables that turn the ordinal of a HomeItemModel.Type or HomeContentModel.Type
 * constant into a small case number, which switches elsewhere branch on. Each array is sized to
 * its enum's constant count and filled once in the static block. Any constant not assigned there
 * keeps Java's default value of 0.
 */
package com.cyteto.main.ui.home;

import com.cyteto.main.model.generic.HomeContentModel;
import com.cyteto.main.model.generic.HomeItemModel;

/**
 * Ordinal lookup tables used by switches over home item and home content types.
 */
public final class HomeTypeSwitchMaps {
    /**
     * Indexed by HomeItemModel.Type ordinal: SURVEY gives 1, AD 2, BONUS 3, DAILY_ACTIVITY 4, and
     * every other constant 0.
     */
    public static final int[] $SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type = new int[HomeItemModel.Type.values().length];
    public static final int[] $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type;

    static {
        // The stored numbers must agree with the case numbers in the switches that read this
        // table; renumbering one entry here sends that type to a different branch.
        $SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type[HomeItemModel.Type.SURVEY.ordinal()] = 1;
        $SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type[HomeItemModel.Type.AD.ordinal()] = 2;
        $SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type[HomeItemModel.Type.BONUS.ordinal()] = 3;
        $SwitchMap$com$cyteto$main$model$generic$HomeItemModel$Type[HomeItemModel.Type.DAILY_ACTIVITY.ordinal()] = 4;
        // Sized from values().length so every ordinal has a slot; a constant added to
        // HomeContentModel.Type later still gets a slot, holding 0, until it is numbered below.
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type = new int[HomeContentModel.Type.values().length];
        // STEPS through LEARNANDEARN map to 1 through 8 in declaration order here, whatever their
        // ordinals are in the enum itself.
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.STEPS.ordinal()] = 1;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.STEPS_HISTORY.ordinal()] = 2;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.PINNED.ordinal()] = 3;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.ASSESSMENTS.ordinal()] = 4;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.ACTIVITIES.ordinal()] = 5;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.MINICOURSES.ordinal()] = 6;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.PROMOS.ordinal()] = 7;
        $SwitchMap$com$cyteto$main$model$generic$HomeContentModel$Type[HomeContentModel.Type.LEARNANDEARN.ordinal()] = 8;
    }
}
