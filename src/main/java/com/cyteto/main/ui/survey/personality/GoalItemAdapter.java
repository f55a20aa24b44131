/*
 * Shows at most three goal categories and lets the user swap each one for another from a queue.
 * setCategories moves the first entries of the given list, up to three, into visibleCategories and
 * keeps the rest of that same list as the queue. onBindViewHolder wires each row's reload button
 * to replaceWithNextCategory, which puts the shown entry at the back of the queue. The fragment
 * reads the shown entries back through getVisibleCategories. setCategories must run before rows
 * bind, because binding reads visibleCategories without a null check.
 */
package com.cyteto.main.ui.survey.personality;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.ViewClickListener;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.microactivity.CategoryData;

import java.util.ArrayList;
import java.util.List;

public class GoalItemAdapter extends RecyclerView.Adapter<GoalItemAdapter.GoalViewHolder> {
    /**
     * Queue of categories not currently shown. It is the list passed to setCategories itself, so
     * the caller's list is shrunk and reordered here.
     */
    List<CategoryData> remainingCategories;
    List<CategoryData> visibleCategories;

    private void onItemButtonClick(int position, View v) {
        replaceWithNextCategory(position);
    }

    // the shown category goes to the end of the queue and the next queued one takes its place
    private void replaceWithNextCategory(int position) {
        // With visible [A, B, C] and queue [D, E], a tap on row 1 gives queue [D, E, B], then
        // visible [A, D, C] and queue [E, B]. If the queue was empty, the entry just appended is
        // the one read back, so the row stays the same.
        remainingCategories.add(visibleCategories.get(position));
        visibleCategories.set(position, remainingCategories.get(0));
        remainingCategories.remove(0);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        if (visibleCategories == null) {
            return 0;
        } else {
            // Never more than three rows, even if visibleCategories holds more.
            return Math.min(3, visibleCategories.size());
        }
    }

    public List<CategoryData> getVisibleCategories() {
        return visibleCategories;
    }

    @Override
    public void onBindViewHolder(GoalViewHolder holder, int position) {
        //set actions
        CategoryData category = visibleCategories.get(position);

        holder.titleView.setText(category.getCategoryName());
        // The listener is cleared as well, so a recycled row keeps no click action from an earlier
        // bind.
        if (visibleCategories.size() < 3) {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.actionButton.setEnabled(false);
            holder.actionButton.setOnClickListener(null);
        } else {
            // The lambda captures the position at bind time, and replaceWithNextCategory uses it
            // as the row to swap.
            holder.actionButton.setOnClickListener(new ViewClickListener(v -> {
                onItemButtonClick(position, v);
            }));
        }
        holder.imageView.setImage(category.getBadge());

    }

    @Override
    public GoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //construct the list item
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_survey_goal_item, parent, false);

        return new GoalViewHolder(itemView);
    }

    public void setCategories(List<CategoryData> categories) {
        this.remainingCategories = categories;
        this.visibleCategories = new ArrayList<>();

        int visibleCount = Math.min(remainingCategories.size(), 3);

        //copy initial state for visible categories;
        for (int i = 0; i < visibleCount; i++) {
            // A null at the head is never removed, so every later pass sees the same null and adds
            // nothing. For example, [null, A, B] leaves visibleCategories empty and the queue
            // unchanged.
            if (remainingCategories.get(0) != null) {
                visibleCategories.add(remainingCategories.get(0));
                remainingCategories.remove(0);
            }
        }
        notifyDataSetChanged();
    }

    static class GoalViewHolder extends RecyclerView.ViewHolder {
        Button actionButton;
        TextView titleView;
        MODraweeView imageView;

        GoalViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.view_survey_goal_title);
            this.actionButton = itemView.findViewById(R.id.view_survey_goal_button);
            // setStateListAnimator exists from Lollipop on. Clearing it removes the button's
            // default press elevation animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionButton.setStateListAnimator(null);
            }
            actionButton.setText(IconFontUtil.getIconResId("icon-reload"));
            this.imageView = itemView.findViewById(R.id.view_survey_goal_image);
        }
    }
}
