/*
 * Loads a tab's gallery listing page by page and turns each page into MediaItems for the view.
 * loadNextPage picks the page: page 1 on the first call, then currentPage + 1 while hasMorePages
 * holds, otherwise the empty state. loadItems puts the number into the tab URL and fetches and
 * parses the HTML on the io scheduler. It reads the total page count once, extracts one item per
 * matched list element and delivers the batch on the main thread. isLoading allows one request at
 * a time, and detach cancels pending ones through disposables.
 */
package app.gallery.parser;

import app.base.MvpPresenter;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.gallery.parser.html.ElementParser;
import app.theme.LogUtils;
import app.theme.StringUtils;
import app.scheduling.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.zalmedor.pipphotos.ui.parser.ImageSource;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@SuppressWarnings("Convert2Lambda")
public final class ItemsPresenter extends MvpPresenter<TabsView> implements TabsPresenterContract {

    /**
     * True while a request is in flight; it is set before the request and cleared in the success
     * and error callbacks on the main thread.
     */
    public boolean isLoading;

    public final SchedulerProvider schedulerProvider;

    public final CompositeDisposable disposables;

    public final ImageSource.Tabs tabs;

    /**
     * Last page delivered successfully. It starts at 1 and changes only in the success callback,
     * so a failed page is requested again on the next loadNextPage.
     */
    public int currentPage;

    /**
     * Total page count, Integer.MAX_VALUE while unknown; if the rule never yields a number it
     * stays there and hasMorePages keeps returning true.
     */
    public int totalPage;

    /**
     * Makes the first loadNextPage request page 1 even though currentPage already starts at 1.
     */
    public boolean firstLoad;

    public final OkHttpClient httpClient;

    public ItemsPresenter(SchedulerProvider schedulerProvider,
                          CompositeDisposable disposable,
                          ImageSource.Tabs tabs) {
        this.schedulerProvider = schedulerProvider;
        this.disposables = disposable;
        this.tabs = tabs;
        this.currentPage = 1;
        this.totalPage = Integer.MAX_VALUE;
        this.firstLoad = true;
        this.httpClient = ParserStore.instance.getCache();
    }

    @Override
    public void loadNextPage() {
        if (firstLoad) {
            firstLoad = false;
            loadItems(1);
        } else if (hasMorePages()) {
            loadItems(currentPage + 1);
        } else {
            // No more pages: the view is told to show its empty state.
            TabsView view = getView();
            if (view != null) {
                view.showEmpty();
            }
        }
    }


    /**
     * Loads one listing page; page 1 also drives the view's LOADING and SUCCESS states.
     */
    public final void loadItems(final int page) {
        // A second request while one is in flight is refused, and only the loading indicator is
        // shown.
        if (isLoading) {
            TabsView view = getView();
            if (view != null) {
                view.showLoading();
            }
            return;
        }

        isLoading = true;

        if (page == 1) {
            StatefulView stateView = getView();
            if (stateView != null) {
                stateView.showState(PageState.LOADING);
            }
        }

        Disposable disposable = Single.create(new SingleOnSubscribe<List<MediaItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<MediaItem>> emitter) throws Exception {
                try {
                    // Example: with the URL ".../list_{index}.html" and page 3, the request goes
                    // to ".../list_3.html", and "{index+1}" would become 4. The two placeholders
                    // do not overlap, so the order of the replacements does not matter.
                    String requestUrl = tabs.getUrl().replace("{index}", String.valueOf(page))
                            .replace("{index+1}", String.valueOf(page + 1));
                    LogUtils.INSTANCE.logDebug(getPresenterName(), "loadItems: " + requestUrl);
                    Request request = new Request.Builder()
                            .url(requestUrl)
                            .get()
                            .addHeader("cache-control", "no-cache")
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    // A non-2xx response is routed to the error callback through the catch below,
                    // which clears isLoading so later loads can run.
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("Unexpected response code " + response.code());
                    }
                    ResponseBody body = response.body();
                    if (body != null) {
                        Document document = Jsoup.parse(body.string(), tabs.getUrl());
                        ElementParser parser = new ElementParser();
                        parser.setDocument(document);

                        // The total is read only until a number is found; a missing or non-numeric
                        // value is logged and left unknown.
                        if (totalPage == Integer.MAX_VALUE) {
                            try {
                                String s = parser.parse(tabs.getTotalPage());
                                if (s != null) {
                                    totalPage = Integer.parseInt(s);
                                }
                            } catch (Exception e) {
                                LogUtils.INSTANCE.logError(getPresenterName(), "loadItems: ", e);
                            }
                        }
                        LogUtils.INSTANCE.logDebug(getPresenterName(), "loadItems: totalPage=" + totalPage);
                        // Each element matched by the list rule becomes one candidate item.
                        List<Element> elements = parser.selectAll(tabs.getListImg());
                        List<MediaItem> items = new ArrayList<>();
                        for (Element element : elements) {
                            // The element is made current before the item rules are parsed for it.
                            parser.setCurrent(element);
                            String s1 = tabs.getPageUrl();
                            // The page rule is optional; without it the item carries a null page
                            // URL.
                            String pageUrl = StringUtils.INSTANCE.isEmpty(s1) ? null : parser.parse(s1);
                            MediaItem item = new MediaItem(
                                    parser.parse(tabs.getItemImgName()),
                                    parser.parse(tabs.getItemImgUrl()),
                                    pageUrl
                            );
                            // Items missing a name or an image URL are dropped, so a page may
                            // deliver fewer items than elements matched, or none.
                            if (StringUtils.INSTANCE.isNotEmpty(item.getImgName()) && StringUtils.INSTANCE.isNotEmpty(item.getImgUrl())) {

                                items.add(item);
                            }
                        }

                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(items);
                        }

                    } else {
                        throw new NullPointerException();
                    }

                } catch (Exception ex) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                }

            }
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(new Consumer<List<MediaItem>>() {
                    @Override
                    public void accept(List<MediaItem> items) {
                        TabsView view = getView();
                        if (view != null) {
                            view.showMediaList(items);
                        }
                        // currentPage advances only after the view has received the items.
                        currentPage = page;
                        if (page == 1) {
                            StatefulView stateView = getView();
                            if (stateView != null) {
                                stateView.showState(PageState.SUCCESS);
                            }
                        }
                        isLoading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clearing the flag on error lets the next loadNextPage retry the same
                        // page.
                        isLoading = false;
                        LogUtils.INSTANCE.logError(getPresenterName(), "loadItems: ", throwable);
                        if (page == 1) {
                            StatefulView stateView = getView();
                            if (stateView != null) {
                                stateView.showState(PageState.SUCCESS);
                            }
                        }
                    }
                });

        disposables.add(disposable);
    }


    /**
     * Example: with totalPage 5, after page 5 succeeds currentPage is 5 and this returns false, so
     * loadNextPage shows the empty state.
     */
    public boolean hasMorePages() {
        return currentPage < totalPage;
    }

    /**
     * Disposing pending requests on detach keeps their callbacks from reaching a detached view.
     */
    @Override
    public void detach() {
        super.detach();
        disposables.clear();
    }

}
