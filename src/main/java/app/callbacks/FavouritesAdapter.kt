package app.callbacks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.favourites.FavouritePlace
import java.util.Locale
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.FavouritesFragment

/**
 * Rows of the favourites screen: the place name and its coordinates. A row click navigates to the
 * map there (MultiClickListener2 kind 1).
 */
class FavouritesAdapter(val fragment: FavouritesFragment) : RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {

    /** The shown list; null shows no rows. Setting it redraws every row. */
    var items: ArrayList<FavouritePlace>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(R.id.favName)!!
        val latLngView: TextView = view.findViewById<TextView>(R.id.favLatLng)!!
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favourite, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = items!![position]
        holder.nameView.text = place.name
        holder.latLngView.text = String.format(Locale.US, "%.6f, %.6f", place.latitude, place.longitude)
        holder.itemView.setOnClickListener(MultiClickListener2(1, place, this))
    }
}
