/*
 * ButterKnife binding for the popup dialog. It fills the fragment's five view fields from the
 * source view and uses debouncing listeners to wire the confirm button to onConfirmClicked and the
 * close button to onCloseClicked. It keeps those two button views so unbind can detach them.
 * unbind nulls the fragment fields, clears both listeners and throws on a second call.
 */
package com.cyteto.main.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public class PopupDialogFragment_ViewBinding implements Unbinder {
  private PopupDialogFragment target;

  private View confirmButton;

  private View closeButton;

  public PopupDialogFragment_ViewBinding(final PopupDialogFragment target, View source) {
    this.target = target;

    View view;
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.cell_common_image_background, "field 'backgroundView'", MODraweeView.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.cell_common_image, "field 'draweeView'", MODraweeView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.cell_common_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.cell_common_subtitle, "field 'descView'", TextView.class);
    // The confirm button is both a field and a click target, so one lookup is cast to TextView for
    // primaryButton and also kept as confirmButton for the listener.
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'primaryButton' and method 'onConfirmClicked'");
    target.primaryButton = Utils.castView(view, R.id.confirm_button, "field 'primaryButton'", TextView.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    // The close button has no field in the fragment; only this binding holds a reference to it.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below after this.target is
    // cleared to block repeat calls.
    PopupDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.draweeView = null;
    target.titleView = null;
    target.descView = null;
    target.primaryButton = null;

    // Listeners are detached through the stored views, because primaryButton on the fragment was
    // just nulled and the close button was never a field.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
