/*
 * Feeds an AdapterView rows of an icon beside a title, taken from two parallel arrays. Either
 * constructor supplies them: icon resources with title string resources, or icon resources with
 * ready text. getView reuses a recycled row through the ViewHolder stored as its tag, and picks
 * the title array to bind by whether titleText is null.
 */
package com.cyteto.main.common.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;

public class IconTitleAdapter extends BaseAdapter {
    /**
     * Inflates one row and caches its icon and title views. Storing itself as the row's tag lets
     * getView recover the holder from a recycled view instead of inflating again.
     */
    private static class ViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView titleView;

        public ViewHolder(ViewGroup root) {
            rootView = LayoutInflater.from(root.getContext()).inflate(R.layout.item_row_icon_title, root, false);
            rootView.setTag(this);
            iconView = (ImageView) rootView.findViewById(R.id.item_row_icon_title_icon_image_view);
            titleView = (TextView) rootView.findViewById(R.id.item_row_icon_title_title_text_view);
        }

        public void bindResource(int icon, int title) {
            iconView.setImageResource(icon);
            titleView.setText(title);
        }

        public void bindText(int icon, CharSequence title) {
            iconView.setImageResource(icon);
            titleView.setText(title);
        }
    }

    private int[] icons;
    private int[] titleRes;
    /**
     * Exactly one of titleRes and titleText is non-null, set by whichever constructor ran, and
     * getView relies on this to choose between bindResource and bindText.
     */
    private CharSequence[] titleText;

    public IconTitleAdapter(int[] icons, int[] titles) {
        this.icons = icons;
        this.titleRes = titles;
        this.titleText = null;

        // The check ensures getCount, which reads icons.length, matches the title array getView
        // indexes. For example, 3 icons with 2 titles fail here instead of failing at position 2.
        if (icons.length != titles.length) {
            throw new RuntimeException("Two array must be equal length");
        }
    }

    public IconTitleAdapter(int[] icons, CharSequence[] titles) {
        this.icons = icons;
        this.titleText = titles;
        this.titleRes = null;

        if (icons.length != titles.length) {
            throw new RuntimeException("Two array must be equal length");
        }
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(viewGroup);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (titleText == null) {
            holder.bindResource(icons[i], titleRes[i]);
        } else {
            holder.bindText(icons[i], titleText[i]);
        }

        return holder.rootView;
    }
}
