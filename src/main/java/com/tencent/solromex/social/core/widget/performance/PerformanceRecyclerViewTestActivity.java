/*
 * Demo screen that fills a PerformanceRecyclerViewAdapter subclass with 100 rows and exercises its
 * reset and insert paths. Buttons route through onClick to helpers that build a one-item list and
 * pass it to addToFist, addToLast or addToPosition, or rebuild the whole list. Tapping a row's
 * follow icon posts a FollowEvent on the default EventBus. This activity receives that event on
 * the main thread and prepends a copy of the row with its follow flag flipped. The loop works only
 * while the activity is registered, between onCreate and onDestroy.
 */
package com.tencent.solromex.social.core.widget.performance;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PerformanceRecyclerViewTestActivity extends AppCompatActivity {
    private static final String TAG = "PerformanceRecyclerViewTestActivity";

    private RecyclerView recyclerView;
    private List<Data> dataList;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; without that call the default EventBus would keep
        // referencing the destroyed activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_test_performance_recycler_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 30 pixel gap per row through SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        adapter = new MyAdapter(this);
        recyclerView.setAdapter(adapter);

        makeTestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_first:
                addToFirst();
                break;
            case R.id.add_to_last:
                addToLast();
                break;
            case R.id.add_to_middle:
                addToMiddle();
                break;
            case R.id.refresh:
                refresh();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted FollowEvent. With 100 rows, tapping
     * the icon of row 5 prepends a new row with id 5, the same name and the follow flag inverted,
     * giving 101 rows. The tapped row itself stays in the list.
     */
    public void onEventMainThread(FollowEvent event) {
        List<Data> data = new ArrayList<>();
        data.add(new Data(event.data.id, event.data.name, !event.data.isFollow));
        adapter.addToFist(data);
    }

    /**
     * Builds ids 0 to 99 and replaces the adapter contents through setData, so no diff is
     * computed.
     */
    private void makeTestData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < 100; ++i) {
            Data data = new Data(i, "我是昵称 " + i, false);
            dataList.add(data);
        }
        adapter.setData(dataList);
    }

    private void refresh() {
        makeTestData();
        // Posting defers the scroll to a later main-thread message, after setData has already
        // notified the adapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void addToFirst() {
        // The new id and name number equal the current count, so with 100 rows the new row gets id
        // 100.
        Data data = new Data(adapter.getItemCount(), "我是昵称 " + adapter.getItemCount(), false);
        List<Data> dataList = new ArrayList<>();
        dataList.add(data);
        adapter.addToFist(dataList);
    }

    private void addToLast() {
        Data data = new Data(adapter.getItemCount(), "我是昵称 " + adapter.getItemCount(), false);
        List<Data> dataList = new ArrayList<>();
        dataList.add(data);
        adapter.addToLast(dataList);
    }

    private void addToMiddle() {
        Data data = new Data(adapter.getItemCount(), "我是昵称 " + adapter.getItemCount(), false);
        List<Data> dataList = new ArrayList<>();
        dataList.add(data);
        // With 101 items the position is 50. An empty list appends instead, because of the
        // adapter's range check.
        adapter.addToPosition(dataList, adapter.getItemCount() / 2);
    }


    private static final class MyAdapter extends PerformanceRecyclerViewAdapter<Data, MyAdapter.ViewHolder> {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean areItemTheSame(Data oldItem, Data newItem) {
            return true;
        }

        @Override
        public boolean areContentTheSame(Data oldItem, Data newItem) {
            // Content equality depends on id and follow state. A change of name alone with an
            // unchanged id is not redrawn.
            return oldItem.id == newItem.id && oldItem.isFollow == newItem.isFollow;
        }

        @Nullable
        @Override
        public Object getChangedPayload(Data oldItem, Data newItem) {
            // Defers to the base class, which returns null, so changed rows are rebound without a
            // payload.
            return super.getChangedPayload(oldItem, newItem);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the stored context and attachToRoot false, because RecyclerView
            // attaches item views itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_test_performance_recycler_view, parent, false));
        }


        @Override
        protected void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, final Data data) {
            // Logs each bind so the rows that DiffUtil rebinds can be followed in the log.
            Logger.d(TAG, "onBindViewHolder " + data.id);
            holder.name.setText(data.name);
            if (data.isFollow) {
                holder.follow.setBackgroundResource(R.drawable.faxian_icon_dianzhanhou_inputbox);
            } else {
                holder.follow.setBackgroundResource(R.drawable.faxian_icon_dianzan);
            }
            // The listener captures this row's data and sends it back to the activity as a
            // FollowEvent.
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new FollowEvent(data));
                }
            });
        }

        private static final class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView name;
            private ImageView follow;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                follow = itemView.findViewById(R.id.follow);
            }
        }
    }

    /**
     * Item model. id and isFollow are the fields the adapter compares.
     */
    private static final class Data {
        public int id;

        public Data(int id, String name, boolean isFollow) {
            this.id = id;
            this.name = name;
            this.isFollow = isFollow;
        }

        public String name;
        public boolean isFollow;
        public String icon;
    }

    /**
     * Carries the tapped row from the adapter's click listener to onEventMainThread.
     */
    private static final class FollowEvent {
        public Data data;

        public FollowEvent(Data data) {
            this.data = data;
        }
    }

    /**
     * Adds a fixed gap, in pixels, below each item and above the item at adapter position 0.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, @NotNull View view,
                                   RecyclerView parent, @NonNull RecyclerView.State state) {
            // Add bottom margin to every item
            outRect.bottom = space;

            // Add top margin only for the first item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
