/*
 * Validates WebDAV login input, checks the server and stores a new account, reporting each outcome
 * to the attached OAuthView. connect parses the server URL and port, then checks username and
 * password, stopping at the first failure with a matching view error. When all of them pass, it
 * shows loading and runs the duplicate check, server calls and account save off the main thread.
 * It delivers completion or the error back on the main thread. Each subscription goes into the
 * injected CompositeDisposable, which detach disposes so late results do not reach a detached
 * view.
 */
package app.webdav.oauth;

import app.account.AccountRepository;
import app.base.MvpPresenter;
import app.cloud.storage.FileItem;
import h.b.d.exception.NetworkException;
import app.scheduling.SchedulerProvider;
import app.storage.RemoteStorage;
import app.theme.LogUtils;
import app.theme.StringUtils;
import h.b.d.c0.auth.ApiModule;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public final class OAuthPresenterImpl extends MvpPresenter<OAuthView> implements OAuthPresenter {
  private final SchedulerProvider schedulers;
  private final CompositeDisposable disposables;
  private final AccountRepository accounts;

  /**
   * Rejects a null dependency with Kotlin's Intrinsics check, which throws before any field is
   * assigned.
   */
  public OAuthPresenterImpl(
      SchedulerProvider schedulers,
      CompositeDisposable disposables,
      AccountRepository accounts) {
    super();
    Intrinsics.checkParameterIsNotNull(schedulers, "schedulerProvider");
    Intrinsics.checkParameterIsNotNull(disposables, "disposable");
    Intrinsics.checkParameterIsNotNull(accounts, "accountsRepository");
    this.schedulers = schedulers;
    this.disposables = disposables;
    this.accounts = accounts;
  }

  /**
   * Checks run in a fixed order: URL, port, username, password. Each failure shows one error and
   * returns, so at most one error appears per call, and nothing reaches the network until all four
   * pass.
   */
  @Override
  public void connect(String host, String port, String username, String password) {
    // new URL throws for text with no protocol or an unknown one, such as a bare host name, and
    // that is reported as a server error.
    URL httpUrl;    try {
      httpUrl = new URL(host);
    } catch (Exception exception) {
      OAuthView view = this.getView();
      if (view != null) {
        view.showServerError();
      }

      return;
    }

    // Keeps only scheme and host. For example, an https server text with path /dav gives scheme
    // plus host here, and /dav is taken below as root. This baseUrl is also the key for the
    // duplicate-account check.
    String baseUrl = httpUrl.getProtocol() + "://" + httpUrl.getHost();

    // An empty port field falls back to URL.getDefaultPort, 443 for https and 80 for http. The
    // port comes only from the field or this default.
    int portNumber;
    boolean empty = port.length() == 0;
    if (empty) {
      portNumber = httpUrl.getDefaultPort();
    } else {
      // Text that parseInt rejects, such as "80a" or a number beyond int range, shows the port
      // error and stops.
      try {
        portNumber = Integer.parseInt(port);
      } catch (Exception exceptionx) {
        OAuthView view = this.getView();
        if (view != null) {
          view.showPortError();
        }

        return;
      }
    }

    Intrinsics.checkExpressionValueIsNotNull(httpUrl.getPath(), "httpUrl.path");
    // An empty URL path becomes "/", so the root handed to the client is never empty.
    empty = httpUrl.getPath().length() == 0;
    final String root = empty ? "/" : httpUrl.getPath();
    // validUsername is true when the username is empty, so this branch reports the missing
    // username. validPassword below follows the same pattern.
    boolean validUsername = StringUtils
        .INSTANCE
        .isEmpty(username);
    OAuthView view;
    if (validUsername) {
      view = this.getView();
      if (view != null) {
        view.showUsernameError();
      }

    } else {
      boolean validPassword = StringUtils
          .INSTANCE
          .isEmpty(password);
      if (validPassword) {
        view = this.getView();
        if (view != null) {
          view.showPasswordError();
        }

      } else {
        view = this.getView();
        if (view != null) {
          // Loading stays shown until one of the subscribe callbacks below hides it, and the
          // fragment keeps its button disabled meanwhile.
          view.showLoading(true);
        }

        CompositeDisposable composite = this.disposables;
        // The body runs on the io scheduler once subscribed. Every exception is caught and turned
        // into onError, so failures reach the error callback rather than escaping the worker
        // thread.
        Completable completable = Completable.create(new CompletableOnSubscribe() {
          @Override
          public final void subscribe(CompletableEmitter emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            try {
              // Checked first, by username, base URL and the type string. An existing match is
              // signalled as NetworkException, which handleError maps to the account-exists
              // message rather than a network failure.
              boolean exists = getAccounts(OAuthPresenterImpl.this).accountExists(username, baseUrl, "WEBDAV");
              if (exists) {
                // isDisposed is checked before each signal, so a result arriving after detach is
                // dropped instead of going to RxJava's global error handler.
                boolean disposed = emitter.isDisposed();
                if (!disposed) {
                  emitter.onError((Throwable)(new NetworkException()));
                }
              } else {
                // The client gets the derived base URL, port and root. createRoot runs before
                // getFile(root), and the account is stored only after both return, so a server
                // that throws leaves no new account.
                RemoteStorage storage = ApiModule.INSTANCE.createServerClient(baseUrl, portNumber, root, username, password);
                storage.createRoot();
                FileItem metaData = storage.getFile(root);
                LogUtils.INSTANCE.logInfo(OAuthPresenterImpl.this.getPresenterName(), "attemptConnect: metaData " + metaData);
                // metaData from getFile is stored with the account. The returned id is only logged
                // and does not change the result.
                long accountId = getAccounts(OAuthPresenterImpl.this).addWebDavAccount(username, baseUrl, portNumber, password, metaData);
                LogUtils.INSTANCE.logInfo(OAuthPresenterImpl.this.getPresenterName(), "attemptConnect: accountId " + accountId);
                boolean disposed = emitter.isDisposed();
                if (!disposed) {
                  emitter.onComplete();
                }
              }
            } catch (Exception exception) {
              boolean disposed = emitter.isDisposed();
              if (!disposed) {
                emitter.onError((Throwable)exception);
              }
            }
          }
        });

        // subscribeOn moves the create block to io. observeOn brings both callbacks to the main
        // thread, where the view calls are made.
        Completable scheduled = completable
                .subscribeOn(this.schedulers.io())
                .observeOn(this.schedulers.mainThread());
        // Adding the subscription to the composite lets detach cancel this request.
        composite.add(scheduled
                .subscribe(new Action() {
                  @Override
                  public final void run() {
                    // The view is fetched fresh in each callback and null-checked, since none may
                    // be attached when the result arrives.
                    OAuthView loadingView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (loadingView != null) {
                      loadingView.showLoading(false);
                    }

                    OAuthView successView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (successView != null) {
                      successView.onLoginSuccess();
                    }

                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable it) {
                    // Loading is hidden before the error is handled, matching the success path.
                    OAuthView loadingView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (loadingView != null) {
                      loadingView.showLoading(false);
                    }

                    OAuthPresenterImpl presenter = OAuthPresenterImpl.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);

                  }

                }));
      }
    }
  }

  /**
   * NetworkException, which subscribe emits for an existing account, shows the account-exists
   * message. Every other throwable, including server failures, goes to showUnknownError with the
   * throwable itself.
   */
  public void handleError(Throwable e) {
    Intrinsics.checkParameterIsNotNull(e, "e");
    OAuthView view;
    if (e instanceof NetworkException) {
      view = this.getView();
      if (view != null) {
        view.showAccountExistsError();
      }
    } else {
      view = this.getView();
      if (view != null) {
        view.showUnknownError(e);
      }
    }
  }

  /**
   * Calls super first, then disposes the composite, cancelling any in-flight connect. In RxJava, a
   * disposed CompositeDisposable also disposes anything added to it later.
   */
  @Override
  public void detach() {
    super.detach();
    this.disposables.dispose();
  }

    /**
     * Static accessor so the anonymous callbacks inside connect can reach the private repository
     * field.
     */
    private static final AccountRepository getAccounts(OAuthPresenterImpl oaP){
        return oaP.accounts;
    }

    /**
     * Static accessor used by the callbacks to fetch the current view, cast to OAuthView.
     */
    private static final OAuthView getView(OAuthPresenterImpl oaP)
    {
        return (OAuthView) oaP.getView();
    }}
