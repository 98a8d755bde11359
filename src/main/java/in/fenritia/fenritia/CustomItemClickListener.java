package in.fenritia.fenritia;

import android.view.View;

/**
 * Called by the list adapters with the tapped row and its position.
 */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
