// Stands in for Material's NavigationMenuPresenter, under the shrunk build's name.
package navmenu;

import androidx.appcompat.view.menu.MenuItemImpl;

public class NavMenuPresenter {
    public NavMenuAdapter adapter;
    public Menu menu;

    public void updateMenuView(boolean cleared) {
    }

    /** The presenter's menu (a MenuBuilder); q performs an item's action. */
    public static class Menu {
        public boolean q(MenuItemImpl item, NavMenuPresenter presenter, int flags) {
            return false;
        }
    }
}
