/*
 * Builds and caches the list of pages the app can open at startup: a fixed set of local pages
 * chosen by a product flag, then, when cloud storage is visible, one page per cloud account and an
 * optional parser page. listStartupPages returns a Flowable that either rebuilds the list when
 * subscribed or emits the cached one. The lookup methods only read that cache, and two of them
 * throw until it has been filled. Page ids are handed out in build order from zero. A stored
 * startup id therefore names a position in the current build, and getSelectedStartupPage falls
 * back to the first page when the id no longer matches.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.album.details.LocalAlbumsFragment;
import app.cloud.explorer.WebDavExplorerFragment;
import app.velmetec.VelmeTecFragment;
import app.gallery.parser.ParserDisclaimerFragment;
import app.recyclebin.list.RecycleBinFragment;
import app.synozo.SynoZoFragment;
import app.tools.ToolsFragment;
import app.theme.LogUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.zalmedor.pipphotos.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StartupPagesRepository {

    public final CloudAccountsRepository cloudAccountsRepository;

    public final PropertiesRepository propertiesRepository;

    public final String tag = "StartupPagesRepository";

    /**
     * The title strings are resolved from resources once here, so later language changes are not
     * reflected in this instance.
     */
    public final String localAlbumsAndPhotosTitle;

    public final String localAlbumsTitle;

    public final String localAllPhotosTitle;

    public final String localRecycleBinTitle;

    public final String toolsTitle;

    public final String parserTitle;

    /**
     * Locale-independent tags stored on each page; getStartupPage matches pages by tag.
     */
    public final String localAlbumsAndPhotosKey;

    public final String localAlbumsKey;

    public final String synoZoKey;

    public final String localRecycleBinKey;

    public final String localToolsKey;

    public final String parserKey;

    /**
     * Cache of the last build; starts empty and is replaced as a whole by each rebuild, never
     * modified in place.
     */
    public List<StartupPage> startupPages;

    public StartupPagesRepository(@NonNull final Context context,
                                  @NonNull final CloudAccountsRepository cloudAccountsRepository,
                                  @NonNull final PropertiesRepository propertiesRepository) {
        this.cloudAccountsRepository = cloudAccountsRepository;
        this.propertiesRepository = propertiesRepository;
        localAlbumsAndPhotosTitle = context.getString(R.string.pp_main_local_albums_and_photos);
        localAlbumsTitle = context.getString(R.string.pp_local_albums_title);
        localAllPhotosTitle = context.getString(R.string.pp_local_all_photos_title);
        localRecycleBinTitle = context.getString(R.string.pp_local_recycle_bin_title);
        toolsTitle = context.getString(R.string.pp_tools_title);
        parserTitle = context.getString(R.string.pp_parser_title);
        localAlbumsAndPhotosKey = "local_albums_and_photos";
        localAlbumsKey = "local_albums";
        synoZoKey = "local_sectioned_photos";
        localRecycleBinKey = "local_recycle_bin";
        localToolsKey = "local_tools";
        parserKey = "parser";
        startupPages = CollectionsKt.emptyList();
    }

    @NonNull
    public final Flowable<List<StartupPage>> listStartupPages(final boolean forceReload) {
        LogUtils.INSTANCE.logInfo(tag, "listStartupPages: " + forceReload);
        Flowable<List<StartupPage>> pages;
        String expression;
        // Rebuilds when forced or when nothing is cached. Every build adds at least three local
        // pages, so after one subscription the cache is no longer empty.
        if (forceReload || startupPages.isEmpty()) {
            // Flowable.create is lazy: the rebuild and the cache assignment happen on each
            // subscription, on the subscribing thread, not when this method is called.
            pages = Flowable.create(new FlowableOnSubscribe<List<StartupPage>>() {
                @Override
                public void subscribe(@NonNull final FlowableEmitter<List<StartupPage>> emitter) {
                    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                    startupPages = listStartupPagesSync();
                    // Emits a new list holding the cached pages, whereas the branch below emits
                    // the cached list object itself.
                    emitter.onNext(CollectionsKt.toList(startupPages));
                    emitter.onComplete();
                }
            }, BackpressureStrategy.LATEST);
            // Used only as the message of the null check below.
            expression = "Flowable.create({ emitte\u2026kpressureStrategy.LATEST)";
        } else {
            pages = Flowable.just(startupPages);
            expression = "Flowable.just(startupPages)";
        }
        Intrinsics.checkExpressionValueIsNotNull(pages, expression);
        return pages;
    }

    @NonNull
    public final StartupPage getSelectedStartupPage() {
        // Throws until some subscription to listStartupPages has filled the cache.
        if (startupPages.isEmpty()) {
            String errorText = "You should invoke listStartupPages firstly.".toString();
            throw new IllegalStateException(errorText);
        }
        final int currentPageId = propertiesRepository.getStartupPage();
        for (StartupPage currentPage : startupPages) {
            if (currentPage.getPageId() == currentPageId) {
                return currentPage;
            }
        }
        // Fallback example: a stored id of 7 with five pages matches nothing, so page 0 is
        // returned and 0 is saved as the new startup page.
        final StartupPage startupPage = startupPages.get(0);
        propertiesRepository.setStartupPage(startupPage.getPageId());
        return startupPage;
    }

    @Nullable
    public final StartupPage getStartupPageById(final int id) {
        // Same precondition as getSelectedStartupPage; returns null when no page has the id.
        if (startupPages.isEmpty()) {
            String errorText = "You should invoke listStartupPages firstly.".toString();
            throw new IllegalStateException(errorText);
        }
        for (StartupPage startupPage : startupPages) {
            if (startupPage.getPageId() == id) {
                return startupPage;
            }
        }
        return null;
    }

    @Nullable
    public final StartupPage getStartupPage(@NonNull final CloudAccount account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        LogUtils.INSTANCE.logInfo(tag, "getStartupPage: " + account);
        // Matches on the tag set from this same key while building. There is no empty-cache check,
        // so with no cache this simply returns null.
        final String accountKey = getAccountKey(account);
        for (StartupPage startupPage : startupPages) {
            if (Intrinsics.areEqual((Object) startupPage.getTag(), (Object) accountKey)) {
                return startupPage;
            }
        }
        return null;
    }

    @NonNull
    public final List<StartupPage> listStartupPagesSync() {
        LogUtils.INSTANCE.logInfo(tag, "listStartupPagesSync: START");
        final List<StartupPage> startupPages = new ArrayList<>();
        // Ids are consecutive in add order: without the VelmeTec flag the local pages take 0 to 3
        // and the first cloud account gets 4; with it they take 0 to 2.
        int id = 0;
        if (propertiesRepository.isVelmeTec()) {
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_photo_album_black_24dp,
                    localAlbumsAndPhotosTitle, localAlbumsAndPhotosKey,
                    VelmeTecFragment.class.getName(), null, 64, null));
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_recycling_24,
                    localRecycleBinTitle, localRecycleBinKey,
                    RecycleBinFragment.class.getName(), null, 64, null));
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_baseline_business_center_24,
                    toolsTitle, localToolsKey, ToolsFragment.class.getName(), null, 64, null));
        } else {
            final Bundle albumsArguments = new Bundle();
            // Each page gets its own Bundle, so arguments are not shared between fragments.
            albumsArguments.putBoolean("extra.HAS_OPTIONS_MENU", true);
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_photo_album_black_24dp,
                    localAlbumsTitle, localAlbumsKey, LocalAlbumsFragment.class.getName(), albumsArguments));
            final Bundle photosArguments = new Bundle();
            photosArguments.putBoolean("extra.HAS_OPTIONS_MENU", true);
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_collections_bookmark_black_24dp,
                    localAllPhotosTitle, synoZoKey,
                    SynoZoFragment.class.getName(), photosArguments));
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_recycling_24,
                    localRecycleBinTitle, localRecycleBinKey,
                    RecycleBinFragment.class.getName(), null, 64, null));
            startupPages.add(new StartupPage(StorageType.LOCAL, id++, R.drawable.ic_baseline_business_center_24,
                    toolsTitle, localToolsKey, ToolsFragment.class.getName(), null, 64, null));
        }
        // Account pages and the parser page are added only when cloud storage is visible; the
        // parser check is nested, so it is skipped too when cloud storage is hidden.
        if (propertiesRepository.isCloudVisible()) {
            for (CloudAccount account : cloudAccountsRepository.listAccounts()) {
                // A failing account is logged and skipped while the rest are still added; a
                // failure before pageId is taken uses up no id.
                try {
                    final int icon = account.getIcon();
                    // Two-line title: account title, then username.
                    final String title = account.getTitle() + "\n" +
                            account.getUsername();
                    final String accountKey = getAccountKey(account);
                    final StorageType storageType = StorageType.CLOUD;
                    // The id is taken here, after the account's icon, title and key have been
                    // read.
                    final int pageId = id++;
                    final Bundle arguments = new Bundle();
                    arguments.putSerializable("extra.ACCOUNT", account);
                    startupPages.add(new StartupPage(storageType, pageId, icon, title, accountKey,
                            WebDavExplorerFragment.class.getName(), arguments));
                } catch (Exception error) {
                    LogUtils.INSTANCE.logError(tag, "listStartupPagesSync: load accounts", error);
                }
            }
            if (propertiesRepository.isParser()) {
                startupPages.add(new StartupPage(StorageType.PARSER, id++,
                        R.drawable.ic_find_in_page_black_24dp, parserTitle,
                        parserKey, ParserDisclaimerFragment.class.getName(), null));
            }
        }
        LogUtils.INSTANCE.logInfo(tag, "listStartupPagesSync: END");
        // Returns a fresh list; the reactive path stores it as the cache, while a direct caller
        // only receives it.
        return startupPages;
    }

    @NonNull
    public final String getAccountKey(@NonNull final CloudAccount cloudAccount) {
        // Both building and lookup go through this method, so page tags and lookup keys always
        // agree.
        return cloudAccount.getAccountKey();
    }
}
