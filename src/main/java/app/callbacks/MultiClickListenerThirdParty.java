/*
 * Holds a click listener whose kind selects one of three behaviours on target. Kind 0 closes a
 * VIPFragment's dialog and forwards the click to its buy button. Kind 1 selects a tapped
 * navigation menu item through a NavMenuPresenter. Other kinds act on a Material datepicker
 * object. target's type must match the kind, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.google.android.material.internal.NavigationMenuItemView;

import navmenu.NavMenuAdapter;
import navmenu.NavMenuPresenter;

import top.draverex.fakegps.fragment.VIPFragment;

/** Holds the first commit's Java MultiClickListener (VIP pay kind 0 now lives in MultiClickListener.kt); kinds 1+ are Material internals no job reaches. */
public final class MultiClickListenerThirdParty {
public final class MultiClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public MultiClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	public final void onClick(View view) {
		switch (kind) {
			case 0:
				VIPFragment fragment = (VIPFragment) target;
				AppCompatDialog dialog = fragment.dialog;
				// dialog is null when none is open. Dismissing comes before performClick, so the
				// buy handler runs with the dialog already closed.
				if (dialog != null) dialog.dismiss();
				fragment.getBuy().performClick();
				break;
			case 1:
				NavigationMenuItemView itemView = (NavigationMenuItemView) view;
				NavMenuPresenter viewHolder = (NavMenuPresenter) target;
				NavMenuAdapter adapter = viewHolder.adapter;
				boolean consumed = false;
				// updateSuspended is true only while the selection runs and is reset afterwards,
				// whether or not the item gets checked.
				if (adapter != null) adapter.updateSuspended = true;
				MenuItemImpl item = itemView.getItemData();
				boolean isSelected = viewHolder.menu.q(item, viewHolder, 0);
				// The item becomes checked only when it is non-null, checkable and the menu call
				// returned true. Only that case refreshes the menu view.
				if (item != null && item.isCheckable() && isSelected) {viewHolder.adapter.setCheckedItem(item);consumed = true;}
				if (viewHolder.adapter != null) viewHolder.adapter.updateSuspended = false;
				if (consumed) viewHolder.updateMenuView(false);
				break;
			default:
				com.google.android.material.datepicker.n_2 picker = (com.google.android.material.datepicker.n_2) target;
				// When e is neither 1 nor 2, nothing changes.
				if (picker.e == 2)
					picker.g(1);
				else if (picker.e == 1)
					picker.g(2);
				break;
		}
	}
}
}
