/*
 * Tests PageLoadLogic through a subclass whose network and extra-data loaders are in-memory fakes
 * that answer synchronously on the calling thread. Each shown cell is recorded as "raw/extra",
 * read back through the cell's data proxy, so one string checks both lookups at once. The
 * assertions expect pages sized by the perPage given to the constructor, extra data requested only
 * for the ids just loaded, a single retry after a failed refresh, and no loading at all before
 * initData. The last two tests cover CommonCell's proxy reads and the view holder that CellAdapter
 * attaches and detaches.
 */
package com.tencent.solromex.social.core.tools.list;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.solromex.social.core.tools.list.common.CellAdapter;
import com.tencent.solromex.social.core.tools.list.common.CellBaseViewHolder;
import com.tencent.solromex.social.core.tools.list.common.CommonCell;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paging of the lists (friends, moments, messages): pages, extra data per cell, the one retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageLoadLogicTest {

    /**
     * Holds only its id; raw and extra are looked up through the proxy on each read, so a cell
     * shows whatever the logic currently stores for that id.
     */
    static class Item implements PageLoadLogic.Cell<String, String> {
        final String id;
        PageLoadLogic.DataProxy<String, String> proxy;

        Item(String id) {
            this.id = id;
        }

        @Override public String getId() { return id; }
        @Override public String getRawByProxy() { return proxy.getRaw(id); }
        @Override public String getExtraByProxy() { return (String) proxy.getExtra(id); }
        @Override public void setDataProxy(PageLoadLogic.DataProxy proxy) { this.proxy = proxy; }
    }

    /**
     * server is the full remote list, and netFailures is how many upcoming network calls fail.
     * shown and extraAsked record what reached the UI and which ids had extra data requested.
     */
    static class Logic extends PageLoadLogic<Item, String, String> {
        List<String> server = new ArrayList<>();
        int netFailures;
        int netCalls;
        List<String> shown = new ArrayList<>();
        List<String> extraAsked = new ArrayList<>();

        Logic(int perPage) {
            super(perPage);
        }

        /**
         * With no raw, the id comes from the extra by dropping its two-character prefix, so "x-a"
         * gives "a", matching how loadExtraByRaw builds extras.
         */
        @Override public String getId(String raw, String extra) { return raw != null ? raw : extra.substring(2); }
        @Override public Item createCell(String raw) { return new Item(raw); }
        @Override public List<String> initCacheList() { return null; }
        /**
         * A refresh replaces the visible list, while both load-more callbacks append to it.
         */
        @Override public void onRefreshFinish(List<Item> cells) { shown.clear(); add(cells); }
        @Override public void onLoadMoreFinish(List<Item> cells) { add(cells); }
        @Override public void onRefreshMoreFinish(List<Item> cells) { add(cells); }

        private void add(List<Item> cells) {
            for (Item c : cells) {
                shown.add(c.getRawByProxy() + "/" + c.getExtraByProxy());
            }
        }

        @Override
        public void loadRawFromNet(int pageNum, String firstId, int type, PageCallBack<List<String>> callBack) {
            netCalls++;
            // Post-decrement means netFailures = 1 fails only the first call, and the counter then
            // goes negative, so every later call succeeds.
            if (netFailures-- > 0) {
                callBack.onError(-1, "down");
            } else {
                // The whole list goes back on every call, ignoring pageNum and firstId, so any
                // split into pages of two comes from the base class.
                callBack.onSuccess(new ArrayList<>(server), false);
            }
        }

        @Override
        public void loadExtraByRaw(List<String> raws, List<String> idList, boolean loadFromCache, PageCallBack<List<String>> callBack) {
            // Records the ids passed in, which lets the first test check that only the current
            // page's ids were asked for.
            extraAsked.addAll(idList);
            List<String> extras = new ArrayList<>();
            for (String id : idList) {
                extras.add("x-" + id);
            }
            callBack.onSuccess(extras, false);
        }
    }

    @Test
    public void refreshShowsOnePageWithItsExtraAndLoadMoreShowsTheNext() {
        Logic logic = new Logic(2);
        logic.server.addAll(Arrays.asList("a", "b", "c", "d", "e"));
        logic.initData();
        logic.refresh(false);
        assertEquals(Arrays.asList("a/x-a", "b/x-b"), logic.shown);
        assertEquals(Arrays.asList("a", "b"), logic.extraAsked);

        logic.loadMore();
        assertEquals(Arrays.asList("a/x-a", "b/x-b", "c/x-c", "d/x-d"), logic.shown);
        logic.loadMore();
        // Five items with two per page leave "e" alone on the third page, at index 4 of the
        // accumulated list.
        assertEquals("e/x-e", logic.shown.get(4));
    }

    @Test
    public void refreshRetriesOnceThenGivesUp() {
        Logic logic = new Logic(2);
        logic.server.add("a");
        logic.initData();
        logic.netFailures = 1;
        logic.refresh(false);
        assertEquals(2, logic.netCalls);
        assertEquals(Arrays.asList("a/x-a"), logic.shown);

        Logic down = new Logic(2);
        down.initData();
        // Five failures outlast the single retry, so exactly two calls happen and loading must end
        // anyway, not stay stuck.
        down.netFailures = 5;
        down.refresh(false);
        assertEquals(2, down.netCalls);
        assertEquals(false, down.isLoading());
    }

    @Test
    public void nothingLoadsBeforeInitData() {
        Logic logic = new Logic(2);
        logic.server.add("a");
        // Without initData the refresh makes no network call at all.
        logic.refresh(false);
        assertEquals(0, logic.netCalls);
    }

    @Test
    public void aCommonCellReadsItsRawNotItsExtra() {
        Logic logic = new Logic(2);
        // After storing "a" with extra "x-a", a CommonCell with id "a" must return the raw value
        // from getRawByProxy, not the extra.
        logic.updateCell("a", "x-a");
        CommonCell<String, String> cell = new CommonCell<String, String>() {
            @Override public String getId() { return "a"; }
            @Override public boolean isDataEquals(String raw) { return false; }
            @Override public BaseViewHolder<CommonCell<String, String>> createViewHolder(ViewGroup parent) { return null; }
        };
        cell.setDataProxy(new PageLoadLogic.DataProxy(logic));
        assertEquals("a", cell.getRawByProxy());
    }

    @Test
    public void aRecycledRowLetsGoOfItsHolder() {
        Context context = RuntimeEnvironment.getApplication();
        class Row extends CommonCell<String, String> {
            @Override public String getId() { return "a"; }
            @Override public boolean isDataEquals(String raw) { return false; }
            @Override public BaseViewHolder<CommonCell<String, String>> createViewHolder(ViewGroup parent) {
                return new CellBaseViewHolder<CommonCell<String, String>>(new View(parent.getContext())) {
                    @Override public void initView(View view) { }
                };
            }
            /**
             * Exposes the protected viewHolder field so the test can watch it being set on bind
             * and cleared on recycle.
             */
            CellBaseViewHolder<?> holder() { return viewHolder; }
        }
        Row row = new Row();
        CellAdapter<String, String> adapter = new CellAdapter<String, String>(context) {
            @Override public void onItemClick(CommonCell<String, String> item, int position, View view) { }
            @Override public boolean onItemLongClick(CommonCell<String, String> item, int position, View view) { return false; }
        };
        adapter.setDatas(Arrays.asList(row));
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), row.getType());
        // Binding is what attaches the holder to the row, so the assertion below expects the same
        // instance.
        adapter.onBindViewHolder(holder, 0, new ArrayList<>());
        assertEquals(holder, row.holder());

        // Recycling must clear the row's reference, so a row outside the list does not keep an old
        // view.
        adapter.onViewRecycled(holder);
        assertEquals(null, row.holder());
    }
}
