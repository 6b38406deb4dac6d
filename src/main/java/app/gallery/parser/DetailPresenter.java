/*
 * Loads and pages through the images of one gallery item, and lets the user share or save any page
 * image. loadItems runs once and builds the first Page. It takes that Page straight from the
 * item's image URL, or fetches and parses the item's page with the tab's rules. It then reports
 * the page count and the list and starts loadMoreItems, which follows the last page's next URL
 * while the number of pages differs from totalPages. Network work runs on the io scheduler and
 * results come back on the main thread; subscriptions are kept in disposables so detach can cancel
 * them.
 */
package app.gallery.parser;

import h.b.d.exception.HttpException;
import app.files.cache.CacheFileResolver;
import app.base.MvpPresenter;
import app.operation.OperationResultView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

@SuppressWarnings("Convert2Lambda")
public final class DetailPresenter extends MvpPresenter<TabsPresenterView> implements TabsPresenterTarget {
    public final SchedulerProvider schedulerProvider;

    public final CompositeDisposable disposables;

    public final CacheFileResolver fileStore;

    /**
     * Parsing rules and base URL of the current tab; parsePage reads its selector and URL rules
     * from here.
     */
    public final ImageSource.Tabs tabs;

    /**
     * The gallery item being shown; whether its page URL is empty decides between fetching pages
     * and using its image URL as the only page.
     */
    public final MediaItem item;

    /**
     * Set until the first page has been requested.
     */
    public boolean firstLoad;

    /**
     * Pages loaded so far, in order. The same list instance is appended to on the io thread and
     * passed whole to onLoadSuccess after each load, so the view receives the accumulated list,
     * not just the newest page.
     */
    public final List<Page> items;

    /**
     * Page count, -1 while unknown. It is set by the first parsePage call, or to 1 for an item
     * without a page URL, and compared with items.size() to decide whether loadMoreItems fetches
     * another page.
     */
    public int totalPages;

    /**
     * HTTP client taken from ParserStore.instance at construction; ItemsPresenter takes its client
     * from the same place.
     */
    public final OkHttpClient httpClient;

    public DetailPresenter(SchedulerProvider schedulerProvider,
                           CompositeDisposable disposable,
                           CacheFileResolver fileStoreStrategy,
                           ImageSource.Tabs tabs,
                           MediaItem item) {
        this.schedulerProvider = schedulerProvider;
        this.disposables = disposable;
        this.fileStore = fileStoreStrategy;
        this.tabs = tabs;
        this.item = item;
        this.firstLoad = true;
        this.items = new ArrayList<>();
        this.totalPages = -1;
        this.httpClient = ParserStore.instance.getCache();
    }

    /**
     * Left empty: loaded pages reach the view through onLoadSuccess instead.
     */
    @Override
    public void showItems(List<Page> items) {
    }

    @Override
    public void sharePage(Page page) {
        // Both sharePage and savePage go through handlePageAction, which downloads the image first
        // if no cached file exists.
        handlePageAction(page, PageAction.SHARE);
    }

    @Override
    public void savePage(Page page) {
        handlePageAction(page, PageAction.SAVE_AS);
    }

    /**
     * Runs only on the first call, because firstLoad is cleared before anything else; later calls
     * do nothing, whatever forceUpdate is.
     */
    @Override
    public void loadItems(boolean forceUpdate) {
        if (firstLoad) {
            firstLoad = false;

            Disposable disposable = Single.create(new SingleOnSubscribe<List<Page>>() {
                @Override
                public void subscribe(SingleEmitter<List<Page>> emitter) throws Exception {
                    try {
                        Page item;
                        // An item without a page URL is a single image: the page count is fixed at
                        // 1 and the Page is built from the item's image URL without any request.
                        if (StringUtils.INSTANCE.isEmpty(DetailPresenter.this.item.getPageUrl())) {
                            totalPages = 1;
                            // The next URL here is an empty string, but paging still stops:
                            // items.size() becomes 1, equal to totalPages, so loadMoreItems makes
                            // no request.
                            item = new Page(DetailPresenter.this.item.getImgUrl(), "", "");
                        } else {
                            // Otherwise the item's page is fetched and parsed, which also sets
                            // totalPages from the page-count rule.
                            item = parsePage(DetailPresenter.this.item.getPageUrl(), tabs);
                        }
                        LogUtils.INSTANCE.logDebug(getPresenterName(), "loadItems: " + item);
                        items.add(item);
                        // After detach the emitter is disposed, so the result is dropped instead
                        // of being delivered.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(items);
                        }
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }


                }
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(new Consumer<List<Page>>() {
                        @Override
                        public void accept(List<Page> items) {
                            // The page count is shown before the list so the view already has it
                            // when the first page arrives.
                            TabsPresenterView view = getView();
                            if (view != null) {
                                view.showPageCount(totalPages);
                            }
                            OperationResultView result = getView();
                            if (result != null) {
                                result.onLoadSuccess(items);
                            }
                            // Chains straight into loading the second page; for a single-page item
                            // this returns at once because the count already matches.
                            loadMoreItems();
                        }
                    },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    LogUtils.INSTANCE.logError(getPresenterName(), "loadItems: ", throwable);
                                    OperationResultView result = getView();
                                    if (result != null) {
                                        result.onLoadError(throwable);
                                    }
                                }
                            });
            // Registered so detach can cancel the request.
            disposables.add(disposable);
        }
    }

    /**
     * 加载后续页面
     */
    @Override
    public void loadMoreItems() {
        // Loads at most one more page per call, following the next URL of the last loaded page;
        // callers invoke it again to go further. Example: with totalPages 3 and one page loaded, a
        // call fetches page 2; once three pages are loaded, size equals 3 and calls stop making
        // requests.
        LogUtils.INSTANCE.logDebug(getPresenterName(), "loadMoreItems: " + items.size() + ", " + totalPages);
        if (items.size() != totalPages) {
            Disposable disposable = Single.create(new SingleOnSubscribe<List<Page>>() {
                @Override
                public void subscribe(SingleEmitter<List<Page>> emitter) throws Exception {
                    try {
                        Page page = CollectionsKt.last(items);
                        // A last page with no next URL produces no further request.
                        if (page.getPageNextUrl() != null) {
                            Page item = parsePage(page.getPageNextUrl(), tabs);
                            LogUtils.INSTANCE.logDebug(getPresenterName(), "loadMoreItems: " + item);
                            // The new page is appended to the shared list and the whole list is
                            // emitted again.
                            items.add(item);
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(items);
                            }
                        }
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }


                }
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(new Consumer<List<Page>>() {
                        @Override
                        public void accept(List<Page> items) {
                            OperationResultView result = getView();
                            if (result != null) {
                                result.onLoadSuccess(items);
                            }
                        }
                    },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    LogUtils.INSTANCE.logError(getPresenterName(), "loadItems: ", throwable);
                                    OperationResultView result = getView();
                                    if (result != null) {
                                        result.onLoadError(throwable);
                                    }
                                }
                            });
            // Registered so detach can cancel the request.
            disposables.add(disposable);
        }
    }

    /**
     * Clears the composite after detaching, so pending loads and downloads are disposed and their
     * callbacks never reach the view; clear, unlike dispose, leaves the composite usable for later
     * additions.
     */
    @Override
    public void detach() {
        super.detach();
        disposables.clear();
    }

    /**
     * Chooses what happens to a page's image file once it exists locally.
     */
    public enum PageAction {
        SHARE, SAVE_AS;
    }

    /**
     * Looks up the page's image file through fileStore. An existing file goes straight to the view
     * (showFile for SHARE, saveFile for SAVE_AS). Otherwise the image is downloaded into that file
     * on the io thread and the same dispatch happens on the main thread; download failures reach
     * the view through onLoadError.
     */
    public final void handlePageAction(Page page, PageAction action) {
        LogUtils.INSTANCE.logDebug(getPresenterName(), "sharePage: pageImgUrl=" + page.getPageImgUrl());
        File file = fileStore.getPageFile(page);
        // An existing file is taken as a complete cached copy and no request is made.
        if (file.exists()) {
            switch (action) {
                case SHARE:
                    TabsPresenterView view = getView();
                    if (view != null) {
                        view.showFile(file);
                    }
                    break;
                case SAVE_AS:
                    view = getView();
                    if (view != null) {
                        view.saveFile(file);
                    }
                    break;
                default:
                    break;
            }
        } else {
            Request request = new Request.Builder()
                    .url(page.getPageImgUrl())
                    .get()
                    .addHeader("cache-control", "no-cache")
                    .addHeader("Postman-Token", "21e20439-7462-41df-88dc-0bf058cc10b5")
                    .build();

            Disposable disposable = Single.create(new SingleOnSubscribe<File>() {
                @Override
                public void subscribe(SingleEmitter<File> emitter) throws Exception {
                    try {
                        // execute blocks, which is acceptable here because this subscriber runs on
                        // the io scheduler.
                        Response response = httpClient.newCall(request).execute();
                        try {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                InputStream stream;
                                // A successful response without a readable body is reported as an
                                // HttpException, like a failing status.
                                if (body == null || (stream = body.byteStream()) == null) {
                                    throw new HttpException(response);
                                }

                                // Copy with Kotlin's default buffer size; the file is closed afterwards
                                try (FileOutputStream output = new FileOutputStream(file)) {
                                    // Streams the body straight into the cache file with an 8 KiB
                                    // buffer.
                                    ByteStreamsKt.copyTo(stream, output, 8 * 1024);
                                } catch (Exception copyError) {
                                    // The partly written file is deleted so the exists check at
                                    // the start of handlePageAction does not later treat it as a
                                    // cached copy.
                                    file.delete();
                                    throw copyError;
                                }

                                // A non-successful response goes to the error callback as an
                                // HttpException.
                                if (!emitter.isDisposed()) {
                                    emitter.onSuccess(file);
                                }
                            } else {
                                throw new HttpException(response);
                            }
                        } finally {
                            // Closing in finally releases the response on success, on a failing
                            // status and on copy errors alike.
                            response.close();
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
                    .subscribe(
                            new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    // Same dispatch as the cached case, now with the freshly
                                    // written file.
                                    switch (action) {
                                        case SHARE:
                                            TabsPresenterView view = getView();
                                            if (view != null) {
                                                view.showFile(file);
                                            }
                                            break;
                                        case SAVE_AS:
                                            view = getView();
                                            if (view != null) {
                                                view.saveFile(file);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    OperationResultView result = getView();
                                    if (result != null) {
                                        result.onLoadError(throwable);
                                    }
                                }
                            }
                    );
            disposables.add(disposable);

        }
    }

    /**
     * Fetches one gallery page and uses the tab's rules to extract the image URL, the next page
     * URL and, while the count is unknown, the total page count. It runs on the io thread from
     * loadItems and loadMoreItems; an exception thrown here reaches the view through onLoadError.
     */
    public final Page parsePage(String pageUrl, ImageSource.Tabs tabs) throws IOException {
        // The request URL comes from tabs.handleUrl with the tab's URL and the given page URL; the
        // returned Page keeps the unmodified pageUrl.
        String url = tabs.handleUrl(tabs.getUrl(), pageUrl);
        LogUtils.INSTANCE.logDebug(getPresenterName(), "parsePage: pageUrl=" + pageUrl + ", url=" + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("cache-control", "no-cache")
                .addHeader("Postman-Token", "0077ef3f-1aa2-4d41-b820-950e02a787ce")
                .build();
        // A non-successful HTTP status is reported as an IOException instead of being parsed.
        Response response = httpClient.newCall(request).execute();
        // The response is closed before throwing because its body is never read on this path.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        // A missing body counts as a failure and is thrown as a NullPointerException.
        if (body == null) {
            throw new NullPointerException();
        }
        // Parsing with the tab's URL as base URI lets Jsoup resolve relative links in the page.
        Document document = Jsoup.parse(body.string(), tabs.getUrl());
        ElementParser parser = new ElementParser();
        parser.setDocument(document);

        String imgSrc = parser.parse(tabs.getPageImgUrl());
        // Without a next-page rule the next URL is null, so loadMoreItems stops after this page;
        // otherwise the extracted link goes through tabs.handleUrl together with the current page
        // URL.
        String nextUrl =
                StringUtils.INSTANCE.isNotEmpty(tabs.getPageNextUrl()) ?
                        tabs.handleUrl(pageUrl, parser.parse(tabs.getPageNextUrl()))
                        : null;
        // Only the first parsed page sets the count; later pages leave it untouched.
        if (totalPages == -1) {
            try {
                // Example: a rule that yields "12" sets 12. A null result or a value that is not a
                // plain integer, such as "12 pics", throws and falls back to 1.
                totalPages = Integer.parseInt(parser.parse(tabs.getPageTotalImg()));

            } catch (Exception e) {
                LogUtils.INSTANCE.logError(getPresenterName(), "parsePage: ", e);
                // With a count of 1 and the first page loaded, loadMoreItems requests nothing
                // further.
                totalPages = 1;
            }
        }
        return new Page(imgSrc, pageUrl, nextUrl);
    }

}
