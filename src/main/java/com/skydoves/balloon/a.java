/*
 * Maps enum ordinals to small case numbers for switches over arrow orientation, arrow position
 * rules, balloon animation, overlay animation and highlight animation. All eight tables are filled
 * once, when the class is first used. Each switch uses its own table, so the same constant can
 * have a different number in different tables. For example, LEFT is 3 in the first orientation
 * table and 1 in the second.
 */
package com.skydoves.balloon;

import com.skydoves.balloon.overlay.BalloonOverlayAnimation;

/** Ordinal lookup tables used by switch statements over the balloon enums. */
public final class a {
  /**
   * Sized by values().length, so every ordinal has a slot, and any constant not listed stays 0 and
   * falls to the default branch.
   */
  public static final int[] $SwitchMap$com$skydoves$balloon$ArrowOrientation = new int[ArrowOrientation.values().length];

  public static final int[] $SwitchMap$com$skydoves$balloon$ArrowPositionRules;

  public static final int[] $SwitchMap$com$skydoves$balloon$ArrowPositionRules$;

  public static final int[] $SwitchMap$com$skydoves$balloon$ArrowOrientation$;

  public static final int[] $SwitchMap$com$skydoves$balloon$BalloonAnimation;

  public static final int[] $SwitchMap$com$skydoves$balloon$overlay$BalloonOverlayAnimation;

  public static final int[] $SwitchMap$com$skydoves$balloon$ArrowOrientation$$;

  public static final int[] $SwitchMap$com$skydoves$balloon$BalloonHighlightAnimation;

  static {
    // This table numbers the four orientations in the order BOTTOM, TOP, LEFT, RIGHT.
    $SwitchMap$com$skydoves$balloon$ArrowOrientation[ArrowOrientation.BOTTOM.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation[ArrowOrientation.TOP.ordinal()] = 2;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation[ArrowOrientation.LEFT.ordinal()] = 3;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation[ArrowOrientation.RIGHT.ordinal()] = 4;

    // Both position-rule tables give ALIGN_BALLOON 1 and ALIGN_ANCHOR 2; they are separate arrays,
    // one for each switch.
    $SwitchMap$com$skydoves$balloon$ArrowPositionRules = new int[ArrowPositionRules.values().length];
    $SwitchMap$com$skydoves$balloon$ArrowPositionRules[ArrowPositionRules.ALIGN_BALLOON.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$ArrowPositionRules[ArrowPositionRules.ALIGN_ANCHOR.ordinal()] = 2;

    $SwitchMap$com$skydoves$balloon$ArrowPositionRules$ = new int[ArrowPositionRules.values().length];
    $SwitchMap$com$skydoves$balloon$ArrowPositionRules$[ArrowPositionRules.ALIGN_BALLOON.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$ArrowPositionRules$[ArrowPositionRules.ALIGN_ANCHOR.ordinal()] = 2;

    // This table puts LEFT and RIGHT first, as 1 and 2, and TOP and BOTTOM after them as 3 and 4.
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$ = new int[ArrowOrientation.values().length];
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$[ArrowOrientation.LEFT.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$[ArrowOrientation.RIGHT.ordinal()] = 2;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$[ArrowOrientation.TOP.ordinal()] = 3;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$[ArrowOrientation.BOTTOM.ordinal()] = 4;

    // Only ELASTIC, CIRCULAR, FADE and OVERSHOOT get numbers 1 to 4; any other BalloonAnimation
    // constant maps to 0.
    $SwitchMap$com$skydoves$balloon$BalloonAnimation = new int[BalloonAnimation.values().length];
    $SwitchMap$com$skydoves$balloon$BalloonAnimation[BalloonAnimation.ELASTIC.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$BalloonAnimation[BalloonAnimation.CIRCULAR.ordinal()] = 2;
    $SwitchMap$com$skydoves$balloon$BalloonAnimation[BalloonAnimation.FADE.ordinal()] = 3;
    $SwitchMap$com$skydoves$balloon$BalloonAnimation[BalloonAnimation.OVERSHOOT.ordinal()] = 4;

    // Only FADE is numbered, so every other overlay animation takes the default branch of its
    // switch.
    $SwitchMap$com$skydoves$balloon$overlay$BalloonOverlayAnimation = new int[BalloonOverlayAnimation.values().length];
    $SwitchMap$com$skydoves$balloon$overlay$BalloonOverlayAnimation[BalloonOverlayAnimation.FADE.ordinal()] = 1;

    // This third orientation table uses the order TOP, BOTTOM, LEFT, RIGHT, so BOTTOM is 2 here
    // but 1 in the first table.
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$$ = new int[ArrowOrientation.values().length];
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$$[ArrowOrientation.TOP.ordinal()] = 1;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$$[ArrowOrientation.BOTTOM.ordinal()] = 2;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$$[ArrowOrientation.LEFT.ordinal()] = 3;
    $SwitchMap$com$skydoves$balloon$ArrowOrientation$$[ArrowOrientation.RIGHT.ordinal()] = 4;

    // HEARTBEAT is the only highlight animation given a case number; every other constant stays 0.
    $SwitchMap$com$skydoves$balloon$BalloonHighlightAnimation = new int[BalloonHighlightAnimation.values().length];
    $SwitchMap$com$skydoves$balloon$BalloonHighlightAnimation[BalloonHighlightAnimation.HEARTBEAT.ordinal()] = 1;
  }
}
