/*
 * Builds a speed-dial button: a main button that, when tapped, fans a list of titled small buttons
 * upward over a fading background, then folds them back. setFloatingActionButtons inflates one row
 * per FabItem and keeps the rows in fabItems. onFabClick switches between expand and collapse,
 * reading the open state from the main button's Boolean tag. A tap on the background collapses the
 * stack. A tap on an item, when a Callback is set, reports the item and collapses. Taps do nothing
 * until setFloatingActionButtons has run, because onFabClick ignores them while fabItems is null.
 */
package com.cyteto.main.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.model.generic.AssetModel;

import java.util.ArrayList;
import java.util.List;

public class ExpandableFabContainer extends FrameLayout {
    /**
     * Optional. When null, no expand or collapse events are sent and item taps do nothing.
     */
    private Callback callback;
    private View mainFab;
    /**
     * Background faded in while expanded. It is clickable only then, so it does not catch touches
     * while collapsed.
     */
    private View backgroundView;
    /**
     * Null until setFloatingActionButtons first runs. Holds the inflated item rows in the order
     * the items were given.
     */
    private List<View> fabItems;

    public ExpandableFabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_expandable_fab_container, this);
        // Items are moved outside the container's bounds with translationY, so clipping is turned
        // off.
        setClipChildren(false);
        setClipToPadding(false);
        backgroundView = findViewById(R.id.view_expandable_fab_container_background);
        backgroundView.setAlpha(0);
        backgroundView.setClickable(false);
        mainFab = findViewById(R.id.view_expandable_fab_container_main_fab);
        // The tag stores the open flag, with false meaning collapsed. onFabClick casts it to
        // boolean.
        mainFab.setTag(false);
        mainFab.setOnClickListener(new ViewClickListener(v -> onFabClick(v)));
    }

    public void setFloatingActionButtons(List<? extends FabItem> items) {
        // Old rows are removed from the view before new ones are added. When there is no list or
        // it is empty, a new list is created instead.
        if (fabItems != null && fabItems.size() > 0) {
            for (View view : fabItems) {
                removeView(view);
            }
            fabItems.clear();
        } else {
            fabItems = new ArrayList<>();
        }
        // The main button stays hidden when there are no items. Otherwise it is shown with its
        // translation reset to its resting place.
        mainFab.setVisibility(View.GONE);
        if (items == null || items.size() == 0) {
            return;
        }
        mainFab.setVisibility(View.VISIBLE);
        mainFab.setTranslationY(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FabItem item : items) {
            View fabItem = inflater.inflate(R.layout.view_generic_titled_fab, this, false);
            TextView fabTitle = fabItem.findViewById(R.id.view_generic_titled_fab_title);
            FloatingActionButton fab = fabItem.findViewById(R.id.view_generic_titled_fab_icon);
            ViewCompat.setImportantForAccessibility(fab, 2);
            setFabIcon(item.getAssetModel(), fab);
            fabTitle.setText(item.getTitle());
            // The item is stored on its row so onItemClick can get it back.
            fabItem.setTag(R.id.id_cell_item_tag, item);
            // Rows start transparent and invisible. onItemClick relies on alpha 0 to ignore taps
            // on rows that are not shown.
            fabItem.setAlpha(0);
            fabItem.setVisibility(View.INVISIBLE);
            // Each row is inserted at index 1, right after the layout's first child. It is
            // therefore drawn beneath the children the layout declared after that one.
            addView(fabItem, 1);
            fabItems.add(fabItem);
            fabItem.setOnClickListener(new ViewClickListener(v -> onItemClick(v)));
        }
    }

    public void setFabIcon(AssetModel item, FloatingActionButton fabItem) {
        // A missing model or tag falls back to the launcher icon, as does any tag not listed
        // below.
        if (item == null || item.getTag() == null) {
            fabItem.setImageResource(R.mipmap.ic_launcher);
            return;
        }

        switch (item.getTag()) {
            // Both logging tags share the workout icon.
            case "log_activities":
            case "log_workout":
                fabItem.setImageResource(R.drawable.ic_new_workout_icon);
                break;
            case "log_sleep":
                fabItem.setImageResource(R.drawable.ic_vitals_sleep);
                break;
            case "log_nutrition":
                fabItem.setImageResource(R.drawable.ic_new_nutrition_icon);
                break;
            case "log_weight":
                fabItem.setImageResource(R.drawable.ic_vitals_weight);
                break;

            default:
                fabItem.setImageResource(R.mipmap.ic_launcher);
                break;
        }
    }

    private void expand(View fab) {
        List<Animator> animatorList = new ArrayList<>();
        // The spacing is cut to whole pixels here.
        final int margin = (int) getResources().getDimension(R.dimen.common_margin_medium);

        // Row i rises by (i + 1) times its height plus the margin. With 56px rows and a 16px
        // margin, the first rises 72px and the second 144px. Before the first layout pass
        // getMeasuredHeight is 0, so the rows would be spaced by the margin only.
        for (int i = 0; i < fabItems.size(); i++) {
            View view = fabItems.get(i);
            view.setVisibility(View.VISIBLE);
            // setListener(null) clears the listener set in collapse. Otherwise that listener would
            // fire when this animation ends and set the row to GONE.
            view.animate()
                    .translationY((-(i + 1) * (view.getMeasuredHeight() + margin)))
                    .alpha(1f)
                    .setDuration(250)
                    .setListener(null);
        }
        // The main button turns 45 degrees while the background fades in, over the same 250 ms as
        // the rows.
        animatorList.add(ObjectAnimator.ofFloat(fab, "rotation", 45f));
        animatorList.add(ObjectAnimator.ofFloat(backgroundView, "alpha", 1f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(250);
        animatorSet.start();
        // Records the open state. The background becomes clickable so a tap outside the buttons
        // closes the stack.
        fab.setTag(true);
        backgroundView.setOnClickListener(new ViewClickListener(v -> onFabClick(v)));
        backgroundView.setClickable(true);
        if (callback != null) {
            callback.onExpanded();
        }
    }

    private void collapse(View fab) {
        List<Animator> animatorList = new ArrayList<>();
        final float margin = getResources().getDimension(R.dimen.common_margin_medium);
        for (int i = 0; i < fabItems.size(); i++) {
            View fabItem = fabItems.get(i);
            fabItem.animate()
                    .translationY(0)
                    .alpha(0f)
                    .setDuration(250)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A row is set to GONE only when its fade-out ends, so it stays
                            // visible while sliding back.
                            fabItem.setVisibility(View.GONE);
                        }
                    });
        }
        animatorList.add(ObjectAnimator.ofFloat(fab, "rotation", 0f));
        animatorList.add(ObjectAnimator.ofFloat(backgroundView, "alpha", 0f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(250);
        animatorSet.start();
        fab.setTag(false);
        // The description is reset here as well, because collapse can also start from a background
        // or item tap.
        mainFab.setContentDescription(getResources().getString(R.string.accessibility_add_log));
        backgroundView.setOnClickListener(null);
        backgroundView.setClickable(false);
        if (callback != null) {
            callback.onCollapsed();
        }
    }

    private void onItemClick(View v) {
        // Alpha 0 means the row is hidden or not yet faded in, so the tap is ignored.
        if (v.getAlpha() == 0) {
            return;
        }
        FabItem tag = (FabItem) v.getTag(R.id.id_cell_item_tag);
        if (tag != null) {
            // Without a callback nothing happens and the stack stays open.
            if (callback != null) {
                callback.onItemClicked(tag);
                collapse(mainFab);
            }
        }
    }

    private void onFabClick(View v) {
        if (fabItems == null) {
            return;
        }
        if (v == mainFab) {
            // Reads the open flag set by init, expand and collapse.
            if ((boolean) v.getTag()) {
                collapse(v);
                mainFab.setContentDescription(getResources().getString(R.string.accessibility_add_log));
            } else {
                expand(v);
                mainFab.setContentDescription(getResources().getString(R.string.accessibility_close_button));
            }
        } else if (v == backgroundView) {
            collapse(mainFab);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each method is called right after the animations start, not when they finish.
     */
    public interface Callback {
        void onExpanded();

        void onCollapsed();

        void onItemClicked(FabItem item);
    }

    /**
     * One entry in the stack. Its asset model picks the icon through setFabIcon, its title is
     * shown next to the button, and the item itself is passed to onItemClicked.
     */
    public interface FabItem {
        AssetModel getAssetModel();

        String getTitle();

        Object getTag();
    }
}
