/*
 * Row for a photo question that inflates the image layout and exposes the photo view, its card and
 * the placeholder, so other code can switch between them. The saved value is not read here, and
 * the row gives no answer of its own; the presenter's submit adds the photo answer.
 */
package com.cyteto.main.ui.activities.logs.holders;

import android.view.View;
import android.view.ViewGroup;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.microactivity.challengedata.ChallengeQuestion;

import java.io.Serializable;

public class PhotoHolder extends LogEntryHolder {
    private MODraweeView photoView;
    private View photoCard;
    private View placeholderContainer;

    public PhotoHolder(ViewGroup viewGroup, ChallengeQuestion question, Serializable savedInstanceState) {
        super(viewGroup.getContext(), viewGroup, R.layout.view_log_entry_image, question);
        photoView = rootView.findViewById(R.id.view_log_entry_photo_user_photo_view);
        placeholderContainer = rootView.findViewById(R.id.view_log_entry_photo_placeholer_container);
        photoCard = rootView.findViewById(R.id.view_log_entry_photo_user_photo_card);
    }

    public MODraweeView getPhotoView() {
        return photoView;
    }

    public View getPhotoCard() {
        return photoCard;
    }

    public View getPlaceholderContainer() {
        return placeholderContainer;
    }

    @Override
    public boolean isOptional() {
        return true;
    }
}
