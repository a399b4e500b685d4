/*
 * Drives the load-more wrapper through its footer states on a real RecyclerView. The inner adapter
 * has three rows, so the footer sits at adapter position 3. Laying out the list asks the listener
 * for more once. The sender handed over with that request then reports an error, after which a
 * footer click asks again. Finally setComplete switches the footer to the complete text, hides the
 * spinner and stops clicks from asking.
 */
package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreWrapperTest {

    @Test
    public void footerAsksForMoreThenShowsErrorRetryAndComplete() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The inner adapter has three blank TextView rows, and the wrapper adds its footer after
        // them.
        LoadMoreWrapper wrapper = new LoadMoreWrapper(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(activity)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        List<ILoadMoreSender> asked = new ArrayList<>();
        // Each request hands the listener a sender, which is kept so that the test can answer back
        // through it.
        wrapper.addLoadMoreListener(asked::add);
        list.setAdapter(wrapper);
        activity.setContentView(list);
        // Idling the main looper lets layout run, which binds the footer and sends the first
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.size());
        View footer = list.findViewHolderForAdapterPosition(3).itemView;
        TextView text = footer.findViewById(R.id.txt_load_more);
        // A click while the first request is still open does not ask again, so the count stays at
        // 1.
        footer.performClick();
        assertEquals(1, asked.size());

        // Reporting an error through the first sender puts the error text into the footer.
        asked.get(0).setError(new RuntimeException("offline"));
        assertEquals(activity.getString(R.string.wdb_ui_default_load_more_error), text.getText().toString());
        // After an error a footer click retries, bringing the count to 2.
        footer.performClick();
        assertEquals(2, asked.size());
        wrapper.setComplete();
        shadowOf(Looper.getMainLooper()).idle();
        // After setComplete the footer shows the complete text, its loading image has alpha 0, and
        // a further click adds no request.
        assertEquals(activity.getString(R.string.wdb_ui_default_load_more_complete), text.getText().toString());
        assertEquals(0f, footer.findViewById(R.id.img_loading).getAlpha(), 0f);
        footer.performClick();
        assertEquals(2, asked.size());
    }
}
