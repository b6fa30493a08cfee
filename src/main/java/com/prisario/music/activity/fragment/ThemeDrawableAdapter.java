/*
 * Supplies the background-image grid of ThemeDrawableFragment: position 0 is an add cell that
 * launches the system image picker, and each later position shows one SkinInfo from the list.
 * Tapping an image stores it as the selected skin and sets skin type 1, and a long press opens
 * SkinDialog for it. setSelected moves the tick directly on visible children, while getView
 * applies it to cells as they are bound; both read selectedPosition.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinDialog;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoadEngine;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

final class ThemeDrawableAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener {
    final ThemeDrawableFragment owner;
    private LayoutInflater inflater;
    private final List skins = new ArrayList();
    /**
     * A grid position, not a list index; -1 means no tick, and the add cell at 0 never shows one.
     */
    private int selectedPosition = -1;

    public ThemeDrawableAdapter(ThemeDrawableFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    private SkinInfo getSkin(int position) {
        return (SkinInfo) skins.get(position);
    }

    /**
     * 切换选中位置
     *
     * @param position
     */
    public final void setSelected(int position) {
        int count = owner.gridView.getChildCount();
        // Grid children exist only for visible cells, so a position maps to child index position
        // minus the first visible position; with first visible 3, position 5 is child 2. Cells
        // outside that range get the tick from getView when bound.
        int oldChildIndex = selectedPosition - owner.gridView.getFirstVisiblePosition();
        if (oldChildIndex >= 0 && oldChildIndex < count) {
            owner.gridView.getChildAt(oldChildIndex).findViewById(R.id.theme_check).setVisibility(View.GONE);
        }
        int newChildIndex = position - owner.gridView.getFirstVisiblePosition();
        if (newChildIndex >= 0 && newChildIndex < count) {
            owner.gridView.getChildAt(newChildIndex).findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
        }
        selectedPosition = position;
    }

    public final void setSelectedSkin(SkinInfo skinInfo) {
        if (skins == null) {
            setSelected(-1);
        } else {
            // An unknown skin selects nothing, so the add cell never gets a tick.
            int index = skins.indexOf(skinInfo);
            setSelected(index < 0 ? -1 : index + 1);
        }
    }

    public final void setSkins(List list) {
        skins.clear();
        skins.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Always one more than the number of skins, to make room for the add cell.
        int count = skins != null ? skins.size() : 0;
        count++;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // The add cell at position 0 has no skin; skin i is at position i + 1.
        return position == 0 ? null : getSkin(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeDrawableHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new ThemeDrawableHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.theme_image);
            holder.addView = convertView.findViewById(R.id.theme_add);
            holder.checkView = (ImageView) convertView.findViewById(R.id.theme_check);
            convertView.setOnLongClickListener(this);
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ThemeDrawableHolder) convertView.getTag();
        }
        // Updated on every bind, because a recycled view carries the holder of its previous
        // position.
        holder.position = position;
        if (position == 0) {
            holder.image.setTag("");
            holder.image.setImageResource(R.drawable.th_music_large);
            holder.addView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            // The tick also requires hasCustomSkin, so under other skin types no cell shows it
            // even when selectedPosition is set.
            holder.checkView.setVisibility(owner.hasCustomSkin && selectedPosition == position ? View.VISIBLE : View.GONE);
            SkinInfo skinInfo = (SkinInfo) skins.get(position - 1);
            ImageRequest options = new ImageRequest();
            options.path = skinInfo.path;
            // Decoded at the fragment's computed cell size, not at the view's measured size.
            options.width = owner.itemWidth;
            options.height = owner.itemHeight;
            options.bitmapConfig = Bitmap.Config.ARGB_8888;
            // Type 0 skins load from assets and any other type from a file path;
            // ThemeDrawableFragment adds picked images as type 1.
            if (skinInfo.type == 0) {
                options.scheme = "assets";
            } else {
                options.scheme = "file";
            }
            options.defaultResId = com.daasuu.ei.R.drawable.abc_btn_default_mtrl_shape;
            ImageLoadEngine.getInstance().load(holder.image, options);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        ThemeDrawableHolder holder = (ThemeDrawableHolder) v.getTag();
        if (holder != null) {
            // The picker result returns to the owner fragment's onActivityResult.
            if (holder.position == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                owner.startActivityForResult(intent, 1);
            } else if (holder.position > 0 && holder.position < getCount() && holder.position != selectedPosition) {
                SkinInfo skinInfo = getSkin(holder.position - 1);
                SkinManager.setSelectedSkin(owner.activity, skinInfo);
                SkinManager.setSkinType(owner.activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        ThemeDrawableHolder viewHolder = (ThemeDrawableHolder) v.getTag();
        // Returning false for the add cell leaves that long press unconsumed.
        if (viewHolder == null || viewHolder.position == 0) {
            return false;
        }
        SkinInfo skinInfo = getSkin(viewHolder.position - 1);
        SkinDialog.newInstance(skinInfo).show(owner.getFragmentManager(), null);
        return true;
    }
}
