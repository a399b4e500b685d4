package com.jalnelix.transaction;

import android.net.Uri;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.route.RouteConstants;

/**
 * Plain stand-in for the host's transaction library WdTransaction (its cart and sku sheet, not
 * rebuilt): opens the host's cart and sku routes through Nav.
 */
public class WdTransaction {
    private static final WdTransaction INSTANCE = new WdTransaction();
    private static final String ROUTE = RouteConstants.ROUTE_SCHEME_WDB + "://" + RouteConstants.ROUTE_HOST_WDB + "/";

    public static WdTransaction getInstance() {
        return INSTANCE;
    }

    public boolean showSkuDialog(String itemId, String type) {
        return Nav.from(Globals.getApplication()).toUri(ROUTE + "sku?itemID=" + Uri.encode(itemId) + "&type=" + Uri.encode(type));
    }

    public boolean showShoppingCart() {
        return Nav.from(Globals.getApplication()).toUri(ROUTE + "shopping_cart");
    }
}
