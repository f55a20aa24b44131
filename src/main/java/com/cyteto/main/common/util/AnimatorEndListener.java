/*
 * Adapts Animator.AnimatorListener so subclasses implement only onAnimationFinished, which runs
 * when an animation ends and also when it is cancelled; start and repeat events are ignored.
 */
package com.cyteto.main.common.util;

import android.animation.Animator;

public abstract class AnimatorEndListener implements Animator.AnimatorListener {

  @Override
  public void onAnimationStart(Animator animation) { }

  @Override
  public void onAnimationEnd(Animator animation) {
    onAnimationFinished(animation);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    onAnimationFinished(animation);
  }

  @Override
  public void onAnimationRepeat(Animator animation) { }

  public abstract void onAnimationFinished(Animator animation);
}
