/*
 * Binds a list of MusicData to rows, with label shown as the title and key as the singer. Both
 * texts are tinted with the selected colour when the row's position equals mSelected. The
 * constructor keeps the caller's list itself, so the adapter shows whatever the owner puts into
 * it, but only redraws when notified. itemChange moves the highlight and redraws every row.
 */
package com.braralor.meshlamp.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.MusicData;

/**
 * The song list of the music screen: title and singer per row, the playing song highlighted; a tap
 * reports the row to the ItemSelectListener.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    private final Context mContext;
    private final List<MusicData> mMusicData;
    private ItemSelectListener mItemSelectListener;
    /**
     * -1 matches no position, so no row is highlighted until itemChange is called.
     */
    private int mSelected = -1;

    public MusicAdapter(Context context, List<MusicData> musicData) {
        mContext = context;
        mMusicData = musicData;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * Marks the song at position as the playing one.
     */
    public void itemChange(int position) {
        mSelected = position;
        // Rebinds every row, since both the previously highlighted row and the new one need
        // recolouring.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMusicData.size();
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.music_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder holder, int position) {
        MusicData data = mMusicData.get(position);
        holder.name.setText(data.label);
        holder.singer.setText(data.key);
        // The colour is set in both cases because a recycled holder keeps whatever colour its
        // previous row had.
        int color = ContextCompat.getColor(mContext, position == mSelected ? R.color.music_selected_text : R.color.music_text);
        holder.name.setTextColor(color);
        holder.singer.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemSelectListener != null) {
                    // Read at click time, so the index follows rows that moved after binding. It
                    // is RecyclerView.NO_POSITION (-1) if the row has been removed.
                    mItemSelectListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView singer;

        MusicViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_music_name);
            singer = (TextView) view.findViewById(R.id.tv_item_singer);
        }
    }
}
