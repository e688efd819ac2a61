/*
 * RecyclerView holder for one row built from a RowBinding, keeping its title, summary and toggle
 * views for binding code. The binding root becomes itemView and must be a ConstraintLayout, or the
 * cast throws ClassCastException.
 */
package app.callbacks;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import binding.RowBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
	public final AppCompatTextView titleView;
	public final AppCompatTextView subtitleView;
	public final SwitchCompat toggle;

	public ItemViewHolder(RowBinding binding) {
		super((ConstraintLayout) binding.root);
		titleView = (AppCompatTextView) binding.title;
		subtitleView = (AppCompatTextView) binding.summary;
		toggle = (SwitchCompat) binding.toggle;
	}
}
