package app.callbacks

import android.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.AlarmsFragment

/**
 * Swipe callback for the alarms list: a swiped row asks for confirmation before it is deleted.
 * Dragging does nothing.
 */
class DragSwipeCallback(val fragment : AlarmsFragment)
    : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, holder: RecyclerView.ViewHolder): Boolean {
        return false
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read when the swipe happens; OK deletes that row, Cancel restores it.
        // Rows swipe left or right; the drag mask is 0.
        val position = viewHolder.bindingAdapterPosition
        AlertDialog.Builder(fragment.context).setMessage(R.string.dialog_confirm)
            .setPositiveButton(R.string.ok, AlarmDialogListener(position, fragment))
            .setNegativeButton(R.string.cancel, AlarmDialogListener(fragment, position)).show()
    }
}
