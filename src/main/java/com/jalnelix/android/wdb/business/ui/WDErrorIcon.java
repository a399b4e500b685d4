/*
 * Drawable resource IDs for error and empty-state screens, kept as int constants so that callers
 * share one mapping from each state to its picture.
 */
package com.jalnelix.android.wdb.business.ui;

import com.fenvolin.qualator.buyer.R;

public class WDErrorIcon {
    public static final int systemError = R.drawable.wdb_system_error;
    public static final int empty = R.drawable.wdb_not_found;
    public static final int networkError = R.drawable.wdb_system_network_error;
    public static final int emptyOrder = R.drawable.wdb_empty_order;
    public static final int emptyShopCart = R.drawable.wdb_empty_cart;
    public static final int emptyStockCard = R.drawable.wdb_empty_stock_card;

}
