/*
 * Shows each Songs entry as a list row with its getJudul and getArtis text. A tap on a row starts
 * ListenNow, passing six of that song's fields as intent extras keyed by Data constants. The
 * adapter keeps the list it was given and reads it by position on each bind.
 */
package net.sydabex.streamingbywap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.model.Data;
import net.sydabex.streamingbywap.model.Songs;
import net.sydabex.streamingbywap.ui.ListenNow;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Songs> song;

    public MusicAdapter(Context context, ArrayList<Songs> song) {
        this.context = context;
        this.song = song;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach lets RecyclerView add the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the anonymous click listener below can capture it.
        final Songs songs = song.get(position);
        holder.judul.setText(songs.getJudul());
        holder.artis.setText(songs.getArtis());
        // A new listener is set on every bind, so a recycled row opens the song now bound to it
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listen = new Intent(context, ListenNow.class);
                listen.putExtra(Data.linking, songs.getLink());
                listen.putExtra(Data.judul, songs.getJudul());
                listen.putExtra(Data.artis, songs.getArtis());
                listen.putExtra(Data.gambar, songs.getGambar());
                listen.putExtra(Data.lirik, songs.getLirik());
                listen.putExtra(Data.des, songs.getDeskripsi());
                context.startActivity(listen);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list at call time.
        return song.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView judul, artis;

        public ViewHolder(View itemView) {
            super(itemView);
            judul = (TextView) itemView.findViewById(R.id.judul);
            artis = (TextView) itemView.findViewById(R.id.artisofsong);
        }
    }
}
