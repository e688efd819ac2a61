/*
 * Makes the favourites entity app.favourite.Favourite available here as FavouritePlace.
 */
package app.favourites

typealias FavouritePlace = app.favourite.Favourite
