/*
 * Shows Material snackbars with a dark background and white message text, from either a string
 * resource or a literal string. Both methods follow identical steps and do nothing when the target
 * view or its context is null. When the target view or its descendants include the bottom
 * navigation view, the snackbar is anchored to it.
 */
package com.cyteto.main.common.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.myhealthsphere.challenger.R;

public class SnackbarHelper {

  public static void showSnackbarResId(View target, int message, int length) {
    if(target != null && target.getContext() != null) {
      Snackbar snackbar = Snackbar.make(target, message, length);
      snackbar.getView().setBackgroundColor(
              androidx.core.content.ContextCompat.getColor(target.getContext(),
                      R.color.color_dark_text));
      // The message view is looked up by id and may be missing, so the text color is applied only
      // when it is found.
      TextView snackbar_text = (TextView) snackbar.getView()
              .findViewById(R.id.snackbar_text);
      if(snackbar_text != null) {
        snackbar_text.setTextColor(Color.WHITE);
      }

      // findViewById searches only the target and its descendants, so a bottom navigation outside
      // the target's hierarchy is not used as an anchor.
      if(target.findViewById(R.id.bottom_navigation) != null) {
        snackbar.setAnchorView(R.id.bottom_navigation);
      }
      snackbar.show();
    }
  }

  public static void showSnackbarText(View target, String message, int length) {
    if(target != null && target.getContext() != null) {
      Snackbar snackbar = Snackbar.make(target, message, length);
      snackbar.getView().setBackgroundColor(
              androidx.core.content.ContextCompat.getColor(target.getContext(),
                      R.color.color_dark_text));
      TextView snackbar_text = (TextView) snackbar.getView()
              .findViewById(R.id.snackbar_text);
      if(snackbar_text != null) {
        snackbar_text.setTextColor(Color.WHITE);
      }

      if(target.findViewById(R.id.bottom_navigation) != null) {
        snackbar.setAnchorView(R.id.bottom_navigation);
      }

      snackbar.show();
    }
  }
}
