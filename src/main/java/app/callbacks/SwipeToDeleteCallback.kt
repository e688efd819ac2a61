package app.callbacks

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.db.DatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.FavouritesFragment

/**
 * Swipe callback for the favourites list: a row swiped left or right is removed from the list at
 * once and deleted from the database, then the list is redrawn. Dragging does nothing.
 */
class SwipeToDeleteCallback(val fragment: FavouritesFragment)
    : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        val adapter = fragment.favouritesAdapter
        val items = adapter.items ?: return
        if (position < 0 || position >= items.size) return
        val place = items.removeAt(position)
        adapter.notifyItemRemoved(position)
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            DatabaseHolder.favouriteDao.removeFavourite(place)
            @Suppress("UNCHECKED_CAST")
            val refresh = FavouritesRefreshCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit
            launch(Dispatchers.Main, block = refresh)
        }
    }
}
