// Stands in for Material's NavigationMenuPresenter adapter, under the shrunk build's name.
package navmenu;

import androidx.appcompat.view.menu.MenuItemImpl;

public class NavMenuAdapter {
    public boolean updateSuspended;

    public void setCheckedItem(MenuItemImpl item) {
    }
}
