/*
 * Keeps a paged list in which each item is a RAW record fetched page by page from the network,
 * plus EXTRA data fetched separately, wrapped in CELL objects made by createCell. RAW and EXTRA
 * live in id-keyed maps, and every cell reads them through one shared DataProxy, so updating a map
 * changes what the cell sees. allCellList holds every fetched cell, displayCellList the ones
 * handed to the UI, and curDisplayPos the index in allCellList of the last shown cell. Cells
 * become shown only after their missing EXTRA has been fetched. initData must run first, and one
 * isLoading flag keeps refresh, refreshMore and loadMore from overlapping.
 */
package com.tencent.solromex.social.core.tools.list;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PageLoadLogic<CELL extends PageLoadLogic.Cell<RAW, EXTRA>, RAW, EXTRA> {

    private String TAG = "PageLoadLogic";

    /**
     * Index in allCellList of the last shown cell. For example, with perPageSize 10 and 25
     * refreshed raws, 10 cells are shown and this is 9.
     */
    private int curDisplayPos;
    /**
     * Every cell fetched so far, in order, including cells fetched ahead but not yet shown.
     */
    private List<CELL> allCellList = new ArrayList<>();
    /**
     * The three maps are keyed by getId; cells read RAW and EXTRA through extraProxy, which looks
     * them up here.
     */
    private Map<String, CELL> idCellMap = new HashMap<>();
    private Map<String, EXTRA> idExtraMap = new HashMap<>();
    private Map<String, RAW> idRawMap = new HashMap<>();
    private List<CELL> displayCellList = new ArrayList<>();
    /**
     * A single proxy instance given to every cell by createOrUpdateCell and createNewCell.
     */
    private DataProxy extraProxy;
    /**
     * One retry counter is shared by every request path, and it is reset to 0 when a path gives
     * up or a request succeeds.
     */
    private int retryCount = 0;
    /**
     * With 1, a failing request is retried once before the path gives up.
     */
    private int maxRetryCount = 1;
    /**
     * Set true before a request and cleared when a path finishes or gives up; checkIsDisableStatus
     * rejects new loads while it is true.
     */
    private boolean isLoading;

    //true 代表网络返回可能有数据
    private boolean netHasMore;
    //网络请求页码
    private int netPageNum = 0;
    //每页拉取的最大个数
    private final int perPageSize;

    //extra 预拉取的位置
    private int extraPreLoadPos;

    /**
     * Set by initData; until then checkIsDisableStatus rejects refresh, refreshMore and loadMore.
     */
    private boolean inited = false;

    //load func
    public abstract String getId(RAW raw, EXTRA extra);

    public abstract CELL createCell(RAW raw);

    //缓存中加载
    public abstract List<RAW> initCacheList();

    //刷新数据
    public abstract void onRefreshFinish(List<CELL> cells);

    //加载更多
    public abstract void onLoadMoreFinish(List<CELL> cells);

    //下拉刷新
    public abstract void onRefreshMoreFinish(List<CELL> cells);

    /**
     * Called with type 0 and page 0 for refresh and refreshMore (firstId is "" for a plain refresh
     * or the first cell's id), and with type 1, netPageNum and the last cell's id for paging.
     */
    public abstract void loadRawFromNet(int pageNum, String firstId, int type, PageCallBack<List<RAW>> callBack);

    /**
     * Results are matched to cells by getId(null, extra), not by position, so the returned order
     * and count need not match idList.
     */
    public abstract void loadExtraByRaw(List<RAW> raws, List<String> idList, boolean loadFromCache, PageCallBack<List<EXTRA>> callBack);

    /**
     * perPageSize sets how many cells each refresh or loadMore shows and how many are prefetched.
     */
    public PageLoadLogic(int perPageSize) {
        this.perPageSize = perPageSize;
        extraProxy = new DataProxy(this);
    }

    /**
     * Cached items go through refreshWithData with hasMore false and loadFromCache true, so
     * netHasMore stays false until a network refresh. inited is set even when the cache is empty.
     */
    public void initData() {
        reset();
        List<RAW> list = initCacheList();
        if (list != null && list.size() > 0) {
            refreshWithData(list, false, false, true);
        }
        inited = true;
    }

    /**
     * Clears paging and map state only; isLoading, retryCount and inited are left as they are.
     */
    private void reset() {
        netPageNum = 0;
        netHasMore = false;
        curDisplayPos = 0;
        allCellList.clear();
        displayCellList.clear();
        idCellMap.clear();
        idRawMap.clear();
        idExtraMap.clear();
        extraPreLoadPos = 0;
    }

    /**
     * Always requests page 0 from the top, whatever netPageNum holds from earlier loads.
     */
    public void refresh(boolean diffUpdateExtra) {
        if (checkIsDisableStatus()) {
            return;
        }
        isLoading = true;
        loadRawFromNet(0, "", 0, new PageCallBack<List<RAW>>() {
            @Override
            public void onSuccess(List<RAW> resultData, boolean hasMore) {
                retryCount = 0;
                refreshWithData(resultData, diffUpdateExtra, hasMore);
            }

            @Override
            public void onError(int errCode, String msg) {
                log("refresh", "loadRawFromNet error ,retryCount :" + retryCount);
                if (retryCount < maxRetryCount) {
                    retryCount++;
                    isLoading = false;
                    // isLoading is cleared first because the retried refresh would otherwise
                    // reject itself. On the final failure onRefreshFinish is not called.
                    refresh(diffUpdateExtra);
                } else {
                    isLoading = false;
                    retryCount = 0;
                }
            }
        });
    }

    private boolean checkIsDisableStatus() {
        // True while a load is in flight or before initData has run.
        if (isLoading() || !inited) {
            return true;
        }
        return false;
    }

    /**
     * Builds new lists of cells from resultData; the first perPageSize cells become the shown
     * page. EXTRA is fetched only for shown cells that lack it, and the old lists stay in place
     * until that fetch returns. netPageNum becomes 1 because page 0 has been used.
     */
    private void refreshWithData(List<RAW> resultData, boolean diffUpdateExtra, boolean hasMore, boolean loadFromCache) {
        netHasMore = hasMore;
        netPageNum = 1;
        if (resultData != null && resultData.size() > 0) {
            final List<CELL> tempAll = new ArrayList<>();
            final List<CELL> tempDisplay = new ArrayList<>();

            final List<RAW> rawList = new ArrayList<>();
            final List<String> idList = new ArrayList<>();

            for (RAW raw : resultData) {
                CELL cell;
                // With diffUpdateExtra the cell already mapped to the id is reused; otherwise a
                // new cell object replaces the mapped one.
                if (diffUpdateExtra) {
                    cell = createOrUpdateCell(raw, null);
                } else {
                    cell = createNewCell(raw, null);
                }
                tempAll.add(cell);
                // Example: with perPageSize 10 and 25 raws, tempAll gets 25 cells and tempDisplay
                // the first 10, and only those 10 are checked for missing EXTRA.
                if (tempDisplay.size() < perPageSize) {
                    tempDisplay.add(cell);
                    if (cell.getExtraByProxy() == null) {
                        rawList.add(cell.getRawByProxy());
                        idList.add(cell.getId());
                    }
                }
            }
            if (rawList.size() > 0) {
                loadExtraByRaw(rawList, idList, loadFromCache, new PageCallBack<List<EXTRA>>() {
                    @Override
                    public void onSuccess(List<EXTRA> list, boolean hasMore) {
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                EXTRA extra = list.get(i);
                                // Each returned EXTRA is matched to its id and stored in
                                // idExtraMap, where the cells' proxy will find it.
                                String id = getId(null, extra);
                                updateCell(id, extra);
                            }
                        }
                        allCellList = tempAll;
                        displayCellList = tempDisplay;
                        // Points at the last shown cell, so the next loadMore continues right
                        // after it.
                        curDisplayPos = displayCellList.size() - 1;
                        isLoading = false;
                        retryCount = 0;
                        onRefreshFinish(new ArrayList<CELL>(displayCellList));
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        log("refresh", "loadExtraByRaw error ,retryCount :" + retryCount);
                        if (retryCount < maxRetryCount) {
                            retryCount++;
                            // Retries with the same callback, and retryCount is shared, so a
                            // second failure ends up in the else branch.
                            loadExtraByRaw(rawList, idList, loadFromCache, this);
                        } else {
                            isLoading = false;
                            retryCount = 0;
                            // On final failure the previous lists are kept and an empty list is
                            // reported.
                            onRefreshFinish(new ArrayList<CELL>());
                        }
                    }
                });
            } else {
                // Every shown cell already has EXTRA, so the new lists are swapped in right away
                // with no fetch.
                isLoading = false;
                allCellList.clear();
                displayCellList.clear();
                allCellList = tempAll;
                displayCellList = tempDisplay;
                curDisplayPos = displayCellList.size() - 1;
                onRefreshFinish(new ArrayList<CELL>(displayCellList));
            }
        } else {
            // An empty result leaves the lists as they were but still updates netHasMore and
            // netPageNum above.
            isLoading = false;
            onRefreshFinish(new ArrayList<CELL>());
        }
    }

    /**
     * Public entry for network data; unlike refresh it does not check isLoading or inited.
     */
    public void refreshWithData(List<RAW> resultData, boolean diffUpdateExtra, boolean hasMore) {
        refreshWithData(resultData, diffUpdateExtra, hasMore, false);
    }

    private void updateCell(String id, EXTRA extra) {
        // Empty ids and null EXTRA are ignored, so they leave existing entries untouched.
        if (!TextUtils.isEmpty(id) && extra != null) {
            idExtraMap.put(id, extra);
        }
    }

    /**
     * Stores the raw under its id in every case, so later reads through the proxy see the newest
     * RAW.
     */
    private CELL createOrUpdateCell(final RAW raw, EXTRA extra) {
        final String id = getId(raw, extra);
        CELL cell = idCellMap.get(id);
        if (cell == null) {
            cell = createCell(raw);
            cell.setDataProxy(extraProxy);
            idCellMap.put(id, cell);
        } else {
            if (extra != null) {
                idExtraMap.put(id, extra);
            }
        }
        idRawMap.put(id, raw);
        return cell;
    }

    /**
     * Always builds a fresh cell and overwrites any cell already mapped to the same id.
     */
    private CELL createNewCell(final RAW raw, EXTRA extra) {
        String id = getId(raw, extra);
        CELL cell = createCell(raw);
        cell.setDataProxy(extraProxy);
        idCellMap.put(id, cell);
        idRawMap.put(id, raw);
        return cell;
    }

    //下拉刷新
    public void refreshMore() {
        if (checkIsDisableStatus()) {
            return;
        }
        isLoading = true;
        // firstId stays "" when no cells exist, which asks for the top of the list like a plain
        // refresh.
        String firstId = "";
        if (allCellList != null && allCellList.size() > 0) {
            firstId = allCellList.get(0).getId();
        }

        final String finalFirstId = firstId;
        loadRawFromNet(0, firstId, 0, new PageCallBack<List<RAW>>() {
            @Override
            public void onSuccess(List<RAW> resultRaw, boolean hasMore) {
                retryCount = 0;
                if (resultRaw != null && resultRaw.size() > 0) {
                    // A short batch after a known first id is treated as new items to prepend. A
                    // full batch, or any batch when there was no first id, replaces the whole list
                    // through refreshWithData. Example: perPageSize 20 and 3 raws means prepend 3;
                    // 20 raws means a full refresh.
                    if (!TextUtils.isEmpty(finalFirstId) && resultRaw.size() < perPageSize) {
                        Iterator iterator = resultRaw.iterator();
                        final List<CELL> more = new ArrayList<>();
                        final List<String> moreId = new ArrayList<>();
                        while (iterator.hasNext()) {
                            RAW raw = (RAW) iterator.next();
                            CELL cell = createNewCell(raw, null);
                            moreId.add(cell.getId());
                            more.add(cell);
                        }
                        // EXTRA is requested for every prepended raw, without checking what is
                        // already stored.
                        loadExtraByRaw(resultRaw, moreId, false, new PageCallBack<List<EXTRA>>() {
                            @Override
                            public void onSuccess(List<EXTRA> list, boolean hasMore) {
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        EXTRA extra = list.get(i);
                                        String id = getId(null, extra);
                                        updateCell(id, extra);
                                    }
                                }
                                // Prepended cells count as displayed. curDisplayPos moves by their
                                // count, which keeps it pointing at the last shown cell.
                                allCellList.addAll(0, more);
                                displayCellList.addAll(0, more);
                                retryCount = 0;
                                curDisplayPos += more.size();
                                isLoading = false;
                                onRefreshMoreFinish(new ArrayList<CELL>(more));
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                log("refresh", "loadExtraByRaw error ,retryCount :" + retryCount);
                                if (retryCount < maxRetryCount) {
                                    retryCount++;
                                    loadExtraByRaw(resultRaw, moreId, false, this);
                                } else {
                                    onRefreshMoreFinish(new ArrayList<CELL>());
                                    isLoading = false;
                                    retryCount = 0;
                                }
                            }
                        });
                    } else {
                        // refreshWithData clears isLoading and reports through onRefreshFinish,
                        // not onRefreshMoreFinish.
                        refreshWithData(resultRaw, false, hasMore);
                    }
                } else {
                    isLoading = false;
                    onRefreshMoreFinish(new ArrayList<CELL>());
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                log("refreshMore", "loadRawFromNet error ,retryCount :" + retryCount);
                if (retryCount < maxRetryCount) {
                    retryCount++;
                    // Cleared before the retry, because refreshMore checks isLoading first.
                    isLoading = false;
                    refreshMore();
                } else {
                    isLoading = false;
                    retryCount = 0;
                    onRefreshMoreFinish(new ArrayList<CELL>());
                }
            }
        });
    }

    public void loadMore() {
        // Does nothing unless a cell beyond index 0 is shown, so a list showing only one cell
        // cannot page.
        if (curDisplayPos > 0 && allCellList != null) {
            if (checkIsDisableStatus()) {
                return;
            }
            isLoading = true;
            // If at least a full page is already fetched beyond the last shown cell, it is shown
            // from memory. Example: 25 cells and curDisplayPos 9 leave 15, so no request; at
            // curDisplayPos 19 only 5 remain, so the next page is fetched if netHasMore.
            if (allCellList.size() - 1 - curDisplayPos >= perPageSize) {
                loadNextPageCell();
            } else {
                if (netHasMore) {
                    CELL cell = allCellList.get(allCellList.size() - 1);
                    // The current netPageNum is sent and then advanced; the error paths step it
                    // back.
                    loadRawFromNet(netPageNum++, cell.getId(), 1, new PageCallBack<List<RAW>>() {
                        @Override
                        public void onSuccess(List<RAW> raws, boolean hasMore) {
                            netHasMore = hasMore;
                            retryCount = 0;
                            if (raws != null && raws.size() > 0) {
                                for (RAW raw : raws) {
                                    CELL cell = createNewCell(raw, null);
                                    allCellList.add(cell);
                                }
                                // Appends the new cells, then shows up to a page of them after
                                // curDisplayPos.
                                loadNextPageCell();
                            } else {
                                log("loadMore", "onSuccess but no data");
                                isLoading = false;
                                onLoadMoreFinish(new ArrayList<CELL>());
                            }
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            log("loadMore", "loadRawFromNet error ,retryCount :" + retryCount);
                            if (retryCount < maxRetryCount) {
                                // Stepped back before the retry because loadMore will advance it
                                // again.
                                netPageNum--;
                                retryCount++;
                                isLoading = false;
                                loadMore();
                            } else {
                                isLoading = false;
                                netPageNum--;
                                retryCount = 0;
                                onLoadMoreFinish(new ArrayList<CELL>());
                            }
                        }
                    });
                } else {
                    // No more network pages, so whatever remains in memory is shown, which may be
                    // less than a page.
                    loadNextPageCell();
                }
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    private void loadNextPageCell() {
        // Shows up to perPageSize cells after curDisplayPos. Cells are added to displayCellList
        // only after their missing EXTRA arrives, or at once if none is missing.
        if (allCellList.size() - 1 > curDisplayPos) {
            final List<CELL> more = new ArrayList<>();
            final List<String> idList = new ArrayList<>();
            final List<RAW> rawList = new ArrayList<>();
            for (int i = 0; i < perPageSize; i++) {
                int pos = curDisplayPos + i + 1;
                if (pos >= allCellList.size()) {
                    break;
                }
                CELL cell = allCellList.get(pos);
                more.add(cell);
                if (cell.getExtraByProxy() == null) {
                    idList.add(cell.getId());
                    rawList.add(cell.getRawByProxy());
                }
            }
            if (idList.size() > 0) {
                loadExtraByRaw(rawList, idList, false, new PageCallBack<List<EXTRA>>() {
                    @Override
                    public void onSuccess(List<EXTRA> extras, boolean hasMore) {
                        if (extras != null) {
                            for (int i = 0; i < extras.size(); i++) {
                                EXTRA extra = extras.get(i);
                                String id = getId(null, extra);
                                updateCell(id, extra);
                            }
                        }
                        displayCellList.addAll(more);
                        curDisplayPos += more.size();
                        isLoading = false;
                        retryCount = 0;
                        onLoadMoreFinish(new ArrayList<CELL>(more));
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        log("refresh", "loadExtraByRaw error ,retryCount :" + retryCount);
                        if (retryCount < maxRetryCount) {
                            retryCount++;
                            loadExtraByRaw(rawList, idList, false, this);
                        } else {
                            isLoading = false;
                            retryCount = 0;
                            onLoadMoreFinish(new ArrayList<CELL>());
                        }
                    }
                });
            } else {
                // All the cells in this page already have EXTRA, so they are shown and reported
                // at once.
                displayCellList.addAll(more);
                curDisplayPos += more.size();
                isLoading = false;
                onLoadMoreFinish(new ArrayList<CELL>(more));
            }
        } else {
            // Reached when nothing is fetched beyond the last shown cell; an empty list is
            // reported.
            log("loadNextPageCell", "but curDisplayPos have gose end");
            onLoadMoreFinish(new ArrayList<CELL>());
            isLoading = false;
        }
    }

    /**
     * Fetches EXTRA ahead of display for up to one page of cells; it neither checks nor sets
     * isLoading and never changes the shown lists.
     */
    public void preLoadExtra() {
        preLoadExtra(perPageSize);
    }

    private void preLoadRaw(final boolean loadExtra) {
        // Uses and advances the same netPageNum as loadMore, then prefetches EXTRA for the
        // appended cells; loadExtra is only logged.
        if (netHasMore) {
            CELL cell = allCellList.get(allCellList.size() - 1);
            loadRawFromNet(netPageNum++, cell.getId(), 1, new PageCallBack<List<RAW>>() {
                @Override
                public void onSuccess(List<RAW> raws, boolean hasMore) {
                    netHasMore = hasMore;
                    if (raws != null && raws.size() > 0) {
                        for (RAW raw : raws) {
                            CELL cell = createNewCell(raw, null);
                            allCellList.add(cell);
                        }
                        preLoadExtra();
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    log("preLoadRaw", "loadRawFromNet error ,loadExtra :" + loadExtra);
                    // Steps back the page number taken above so the same page is asked for again
                    // later.
                    netPageNum--;
                }
            });
        }
    }

    private void preLoadExtra(final int count) {
        if (curDisplayPos < allCellList.size()) {
            // The prefetch window never starts behind the shown cells.
            if (extraPreLoadPos < curDisplayPos) {
                extraPreLoadPos = curDisplayPos;
            }

            List<String> idList = new ArrayList<>();
            List<RAW> rawList = new ArrayList<>();
            // Scans up to count cells after extraPreLoadPos and collects those whose EXTRA reads
            // as null.
            for (int i = 0; i < count; i++) {
                if (extraPreLoadPos + i + 1 >= allCellList.size()) {
                    break;
                }
                CELL cell = allCellList.get(extraPreLoadPos + i + 1);
                if (cell.getExtraByProxy() == null) {
                    idList.add(cell.getId());
                    rawList.add(cell.getRawByProxy());
                }
            }
            if (idList.size() > 0) {
                loadExtraByRaw(rawList, idList, false, new PageCallBack<List<EXTRA>>() {
                    @Override
                    public void onSuccess(List<EXTRA> extras, boolean hasMore) {
                        // The window advances only on success. Example: curDisplayPos 9 and
                        // extraPreLoadPos 0 scan cells 10 to 19, and success moves extraPreLoadPos
                        // to 19. Errors leave it, so the next call scans the same cells.
                        extraPreLoadPos += count;
                        if (extras != null) {
                            for (int i = 0; i < extras.size(); i++) {
                                EXTRA extra = extras.get(i);
                                String id = getId(null, extra);
                                updateCell(id, extra);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });
            }
        }
    }

    /**
     * hasMore is read only from loadRawFromNet results; EXTRA callbacks ignore it.
     */
    public interface PageCallBack<T> {
        void onSuccess(T t, boolean hasMore);

        void onError(int errCode, String msg);
    }

    /**
     * Cells keep no data of their own here; they read RAW and EXTRA through the proxy given by
     * setDataProxy.
     */
    public interface Cell<R, E> {
        String getId();

        @NonNull
        R getRawByProxy();

        @NonNull E getExtraByProxy();

        void setDataProxy(DataProxy proxy);
    }

    /**
     * Forwards every call to the owning PageLoadLogic, so all cells share its maps.
     */
    public static class DataProxy<R, E> {
        PageLoadLogic<Cell<R, E>, R, E> loadLogic;

        public DataProxy(PageLoadLogic loadLogic) {
            this.loadLogic = loadLogic;
        }

        public Object getExtra(String id) {
            return loadLogic.getExtra(id);
        }

        public R getRaw(String id) {
            return loadLogic.getRaw(id);
        }

        /**
         * Goes to the public updateCell(raw, extra), which stores under getId(raw, extra).
         */
        public void updateData(R raw, E extra) {
            loadLogic.updateCell(raw, extra);
        }
    }

    /**
     * Returns null when no EXTRA is stored for the id.
     */
    public EXTRA getExtra(String id) {
        EXTRA extra = idExtraMap.get(id);
        if (extra != null) {
            return extra;
        }
        return null;
    }

    public RAW getRaw(String id) {
        RAW raw = idRawMap.get(id);
        if (raw != null) {
            return raw;
        }
        return null;
    }

    /**
     * Updates only the maps, not the cell lists. A null raw is ignored, and a null extra leaves
     * the stored EXTRA as it is.
     */
    public void updateCell(RAW raw, EXTRA extra) {
        if (raw != null) {
            String id = getId(raw, extra);
            idRawMap.put(id, raw);
            if (extra != null) {
                idExtraMap.put(id, extra);
            }
        }
    }

    /**
     * Removes the cell from the maps and from displayCellList but not from allCellList or
     * curDisplayPos, so that cell is no longer shown and paging goes on after the last shown cell.
     */
    public void removeCell(RAW raw) {
        if (raw != null) {
            // The id comes from getId(raw, null), so it must not depend on EXTRA.
            String id = getId(raw, null);
            idRawMap.remove(id);
            idExtraMap.remove(id);
            CELL cell = idCellMap.remove(id);
            displayCellList.remove(cell);
        }
    }

    /**
     * Every message is logged at info level with the function name in front.
     */
    private void log(String func, String msg) {
        Logger.i(TAG, func + " called ,msg:" + msg);
    }
}
