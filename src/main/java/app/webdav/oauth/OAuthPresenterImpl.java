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
import j.u.d.k_2;

import java.net.URL;

/**
 * Validates the form input, then checks for a duplicate account, probes the server and stores the
 * account on the io scheduler.
 */
public final class OAuthPresenterImpl extends MvpPresenter<OAuthView> implements OAuthPresenter {
  private final SchedulerProvider schedulers;
  private final h.a.w.a disposables;
  private final AccountRepository accounts;

  public OAuthPresenterImpl(
      SchedulerProvider schedulers,
      h.a.w.a disposables,
      AccountRepository accounts) {
    super();
    k_2.d(schedulers, "schedulerProvider");
    k_2.d(disposables, "disposable");
    k_2.d(accounts, "accountsRepository");
    this.schedulers = schedulers;
    this.disposables = disposables;
    this.accounts = accounts;
  }

  /**
   * Checks run in order host, port, username, password and only the first failure is reported. A
   * host without a scheme such as "example.com" makes new URL throw, so a server error is shown.
   */
  @Override
  public void connect(String host, String port, String username, String password) {
    URL httpUrl;    try {
      httpUrl = new URL(host);
    } catch (Exception exception) {
      OAuthView view = this.getView();
      if (view != null) {
        view.showServerError();
      }

      return;
    }

    String baseUrl = httpUrl.getProtocol() + "://" + httpUrl.getHost();

    int portNumber;
    boolean empty = port.length() == 0;
    if (empty) {
      // An empty port uses the scheme default, e.g. 443 for https or 80 for http.
      portNumber = httpUrl.getDefaultPort();
    } else {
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

    k_2.a(httpUrl.getPath(), "httpUrl.path");
    empty = httpUrl.getPath().length() == 0;
    // A URL with no path uses "/" as the storage root.
    final String root = empty ? "/" : httpUrl.getPath();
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
          view.showLoading(true);
        }

        h.a.w.a composite = this.disposables;
        h.a.b completable = h.a.b.a(new h.a.e_2() {
          @Override
          public final void a(h.a.c emitter) {
            k_2.d(emitter, "emitter");
            try {
              // A duplicate is reported as a NetworkException, which handleError maps to the
              // account-exists message; the port is not part of the check.
              boolean exists = getAccounts(OAuthPresenterImpl.this).accountExists(username, baseUrl, "WEBDAV");
              if (exists) {
                // Nothing is emitted once the subscriber has been disposed, e.g. after detach.
                boolean disposed = emitter.a();
                if (!disposed) {
                  emitter.a((Throwable)(new NetworkException()));
                }
              } else {
                RemoteStorage storage = ApiModule.INSTANCE.createStorage(baseUrl, portNumber, root, username, password);
                // createRoot runs before getFile so the root can be read back; any failure here
                // reaches the error callback, and no account is stored.
                storage.createRoot();
                FileItem metaData = storage.getFile(root);
                LogUtils.INSTANCE.logInfo(OAuthPresenterImpl.this.getPresenterName(), "attemptConnect: metaData " + metaData);
                long accountId = getAccounts(OAuthPresenterImpl.this).addWebDavAccount(username, baseUrl, portNumber, password, metaData);
                LogUtils.INSTANCE.logInfo(OAuthPresenterImpl.this.getPresenterName(), "attemptConnect: accountId " + accountId);
                boolean disposed = emitter.a();
                if (!disposed) {
                  emitter.onComplete();
                }
              }
            } catch (Exception exception) {
              boolean disposed = emitter.a();
              if (!disposed) {
                emitter.a((Throwable)exception);
              }
            }
          }
        });

        // Work runs on the io scheduler and results arrive on the main thread, where the view is
        // touched.
        h.a.b scheduled = completable
                .b(this.schedulers.io())
                .a(this.schedulers.mainThread());
        // The subscription is added to the composite so detach can dispose it.
        composite.b(scheduled
                .a(new h.a.y.a() {
                  @Override
                  public final void run() {
                    OAuthView loadingView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (loadingView != null) {
                      loadingView.showLoading(false);
                    }

                    OAuthView successView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (successView != null) {
                      successView.onLoginSuccess();
                    }

                  }
                }, new h.a.y.c<Throwable>() {
                  @Override
                  public final void accept(Throwable it) {
                    OAuthView loadingView = (OAuthView)getView(OAuthPresenterImpl.this);
                    if (loadingView != null) {
                      loadingView.showLoading(false);
                    }

                    OAuthPresenterImpl presenter = OAuthPresenterImpl.this;
                    k_2.a(it, "it");
                    presenter.handleError(it);

                  }

                }));
      }
    }
  }

  /**
   * Only NetworkException means an existing account; every other error goes to the generic
   * unknown-error view.
   */
  public void handleError(Throwable e) {
    k_2.d(e, "e");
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

  @Override
  public void detach() {
    super.detach();
    // Disposes pending connects after the view is released so no callback reaches a detached view.
    this.disposables.a();
  }

    private static final AccountRepository getAccounts(OAuthPresenterImpl oaP){
        return oaP.accounts;
    }

    private static final OAuthView getView(OAuthPresenterImpl oaP)
    {
        return (OAuthView) oaP.getView();
    }}
