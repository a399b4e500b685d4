/*
 * Shows MenuItem labels with left icons in a popup that wraps its content, takes focus and closes
 * on an outside touch. setMenus builds a fresh adapter over the given items and wires row clicks.
 * A click reports the item's id to the registered listener, if there is one, and then dismisses
 * the popup. The listener is read at click time, so setListener may be called before or after
 * setMenus.
 */
package com.jalnelix.android.wdb.business.ui.floatmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnelix.android.wdb.compat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单
 */
public class MoreMenusPopup extends PopupWindow {
    private Context context;

    private ListView menusList;

    private OnMenuItemClickListener listener;

    public MoreMenusPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wdb_float_more_menus, null);
        setContentView(view);

        // setMenus depends on this lookup, so the inflated layout must contain this list view.
        menusList = (ListView) view.findViewById(R.id.wdb_menu_list);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable so that
        // touches outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.wdb_ui_trans)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Each call replaces the adapter, so the list shows only the latest items rather than adding
     * to earlier ones; null or empty input leaves the list empty.
     */
    public void setMenus(List<MenuItem> menuItems) {
        MenuAdapter menuAdapter = new MenuAdapter(context);
        menuAdapter.addItems(menuItems);
        menusList.setAdapter(menuAdapter);
        menusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter at the tapped row, and dismiss runs even when
                // no listener is set.
                MenuItem menuItem = (MenuItem) parent.getAdapter().getItem(position);
                if (listener != null) {
                    listener.menuItemClick(menuItem.id);
                }
                dismiss();
            }
        });
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    private static class MenuAdapter extends BaseAdapter {
        private List<MenuItem> items = new ArrayList<>();
        private Context context;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        /**
         * Null or empty lists are ignored; otherwise items are appended in the given order and are
         * not sorted by position.
         */
        public void addItems(List<MenuItem> menuItems) {
            if (menuItems != null && menuItems.size() > 0) {
                this.items.addAll(menuItems);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the adapter id; the click handler reports the MenuItem's own
            // id instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its TextView cached as a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.wdb_float_menu_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.wdb_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < items.size()) {
                MenuItem menuItem = items.get(position);
                // A recycled row still holds its old text, so an empty label is explicitly
                // cleared.
                if (!TextUtils.isEmpty(menuItem.btnText)) {
                    holder.text.setText(menuItem.btnText);
                } else {
                    holder.text.setText("");
                }
                // The icon lookup runs for every row, so each item needs a valid drawable resource
                // id.
                Drawable drawable = context.getResources().getDrawable(menuItem.iconResId);
                holder.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            return convertView;
        }

        public static class ViewHolder {
            private TextView text;
        }

    }

    /**
     * Receives the MenuItem id of the tapped row, not its list position.
     */
    public interface OnMenuItemClickListener {
        void menuItemClick(int id);
    }
}
