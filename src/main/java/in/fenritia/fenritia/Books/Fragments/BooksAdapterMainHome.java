/*
 * Lists books by name only, one text view per row, and passes whole-row taps to the listener given
 * to the constructor, which decides what a tap does.
 */
package in.fenritia.fenritia.Books.Fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.fenritia.fenritia.Album;
import in.fenritia.fenritia.CustomItemClickListener;
import in.fenritia.fenritia.R;

import java.util.List;

public class BooksAdapterMainHome  extends RecyclerView.Adapter<BooksAdapterMainHome.ViewHolder> {
    CustomItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        ViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.country_name);



        }
    }

    private List<Album> albumList;
    private Context mContext;

    public BooksAdapterMainHome (Context context, List<Album> albumList, CustomItemClickListener listener ) {
        this.albumList = albumList;
        this.mContext = context;
        this.listener = listener;

    }

    @Override
    public BooksAdapterMainHome .ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookcat_list_raw, parent, false);
        final BooksAdapterMainHome .ViewHolder mViewHolder = new BooksAdapterMainHome .ViewHolder(v);
        // The listener is set once per created holder and asks the holder for its position when
        // tapped, so a recycled row reports the item it shows now rather than the one it was
        // created for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mViewHolder.getPosition());
            }
        });
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(BooksAdapterMainHome .ViewHolder holder, final int position) {
        Album album = albumList.get(position);



        // Only the name is bound, so the other Album fields play no part in this row.
        holder.tv_name.setText(album.getName());



    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so the caller must notify the adapter after
        // changing it.
        return albumList.size();
    }



}
