/*
 * Shows the WebDAV login form, hands its values to the presenter and reacts to the presenter's
 * callbacks. onAttach injects the presenter and helpers. onViewCreated binds the views, prefills
 * server, username and password from the fragment arguments, and wires the button to connect. The
 * presenter then drives the screen through the OAuthView methods: loading toggles the progress bar
 * and button, errors become toasts, and success finishes the host activity with RESULT_OK. View
 * fields are assigned only in onViewCreated, so methods reading them throw
 * UninitializedPropertyAccessException if called earlier.
 */
package app.webdav.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseMvpFragment;
import app.theme.ThemeStyler;
import app.activity2.FragmentExtensionsKt;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/** A simple [Fragment] subclass. */
public final class WebDavOAuthFragment extends BaseMvpFragment<OAuthView, OAuthPresenter>
    implements OAuthView {

  private ProgressBar progressBar;
  private TextInputLayout serverInput;
  private TextInputLayout portInput;
  /**
   * Hidden and disabled in onViewCreated, so the form offers no encryption choice.
   */
  private CheckBox encryptionCheck;
  private TextInputLayout usernameInput;
  private TextInputLayout passwordInput;
  /**
   * Hidden in onViewCreated and not passed to connect; it is still themed in onResumed.
   */
  private TextInputLayout displayAsInput;
  private Button oauthButton;

  public WebDavOAuthFragment() {}

  /**
   * Returns the current text of the layout's EditText. A layout without an EditText throws a
   * null-pointer exception through throwNpe, so each bound layout must contain one.
   */
  private final String getText(TextInputLayout inputLayout) {
    EditText editText = inputLayout.getEditText();
    if (editText == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      Intrinsics.checkExpressionValueIsNotNull(editText, "inputLayout.editText!!");
      return editText.getText().toString();
    }
  }

  /**
   * true shows the progress bar and disables the login button, so clicking cannot start a second
   * connect while one runs; false reverses both. If called before progressBar or oauthButton is
   * bound, it throws UninitializedPropertyAccessException.
   */
  @Override
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      ProgressBar loading = this.progressBar;
      if (loading == null) {
        Intrinsics.throwUninitializedPropertyAccessException("loading");
      }

      loading.setVisibility(View.VISIBLE);
      Button button = this.oauthButton;
      if (button == null) {
        Intrinsics.throwUninitializedPropertyAccessException("oauthBtn");
      }

      button.setEnabled(false);
    } else {
      ProgressBar loading = this.progressBar;
      if (loading == null) {
        Intrinsics.throwUninitializedPropertyAccessException("loading");
      }

      loading.setVisibility(View.GONE);
      Button button = this.oauthButton;
      if (button == null) {
        Intrinsics.throwUninitializedPropertyAccessException("oauthBtn");
      }

      button.setEnabled(true);
    }
  }

  /**
   * Each error method shows a toast with a fixed message. This one passes the resolved string,
   * while the others pass the resource id.
   */
  @Override
  public void showPasswordError() {
    FragmentExtensionsKt.showToast$default(this, this.getString(R.string.pp_oauth_password_error), 0, 2, null);
  }

  @Override
  public void showPortError() {
    FragmentExtensionsKt.showToast$default(this, R.string.pp_oauth_port_error, 0, 2, null);
  }

  @Override
  public void showUsernameError() {
    FragmentExtensionsKt.showToast$default(this, R.string.pp_oauth_username_error, 0, 2, null);
  }

  /**
   * Marks the host activity RESULT_OK and finishes it. When the fragment has no activity,
   * getActivity returns null and nothing happens.
   */
  @Override
  public void onLoginSuccess() {
    Activity activity = this.getActivity();
    if (activity != null) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }

  @Override
  public void showServerError() {
    FragmentExtensionsKt.showToast$default(this, R.string.pp_oauth_server_error, 0, 2, null);
  }

  @Override
  public void showAccountExistsError() {
    FragmentExtensionsKt.showToast$default(this, R.string.pp_oauth_account_exists_error, 0, 2, null);
  }

  /**
   * Injection happens here because onAttach precedes onCreate and onViewCreated, so the presenter,
   * theme helper and event bus are set before the button listener or onResumed uses them. A new
   * component and presenter are built on each attach.
   */
  @Override
  public void onAttach(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    super.onAttach(context);
    WebDavOAuthComponent
        .builder()
        .setDependencies(this.getAppComponent())
        .build()
        .inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentExtensionsKt.setTitle(this, R.string.pp_oauth_webdav_title);
  }

  /**
   * Inflates with attachToRoot false, because the fragment manager adds the returned view to
   * container itself.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater
        .inflate(R.layout.fragment_webdav_oauth, container, false);
  }

  /**
   * Binds every view by id first, since the later steps assume all of them are set. A missing id
   * makes findViewById return null, and the not-null check then throws with the lookup text.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    View child = view.findViewById(R.id.login_progress);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.login_progress)");
    this.progressBar = (ProgressBar) child;
    child = view.findViewById(R.id.text_input_oauth_server);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.text_input_oauth_server)");
    this.serverInput = (TextInputLayout) child;
    child = view.findViewById(R.id.text_input_oauth_port);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.text_input_oauth_port)");
    this.portInput = (TextInputLayout) child;
    child = view.findViewById(R.id.cb_oauth_encryption);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.cb_oauth_encryption)");
    this.encryptionCheck = (CheckBox) child;
    child = view.findViewById(R.id.text_input_oauth_username);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.text_input_oauth_username)");
    this.usernameInput = (TextInputLayout) child;
    child = view.findViewById(R.id.text_input_oauth_password);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.text_input_oauth_password)");
    this.passwordInput = (TextInputLayout) child;
    child = view.findViewById(R.id.text_input_oauth_display_as);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.t\u2026t_input_oauth_display_as)");
    this.displayAsInput = (TextInputLayout) child;
    child = view.findViewById(R.id.btn_oauth);
    Intrinsics.checkExpressionValueIsNotNull(child, "view.findViewById(R.id.btn_oauth)");
    this.oauthButton = (Button) child;
    // Server input is enabled, the encryption check hidden and disabled, and the display-as input
    // hidden. The visible form is server, port, username and password.
    TextInputLayout input = this.serverInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("serverInput");
    }

    input.setEnabled(true);
    CheckBox hiddenCheck = this.encryptionCheck;
    if (hiddenCheck == null) {
      Intrinsics.throwUninitializedPropertyAccessException("encryptionCheck");
    }

    hiddenCheck.setVisibility(View.GONE);
    CheckBox disabledCheck = this.encryptionCheck;
    if (disabledCheck == null) {
      Intrinsics.throwUninitializedPropertyAccessException("encryptionCheck");
    }

    disabledCheck.setEnabled(false);
    input = this.displayAsInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("displayAsInput");
    }

    input.setVisibility(View.GONE);
    // Each argument is read on its own. With no arguments bundle or no such key the value is null,
    // and setText(null) leaves the field empty. The port field is never prefilled, so it starts
    // empty and the presenter uses the scheme's default port unless the user types one.
    Bundle serverArgs = this.getArguments();
    String server = serverArgs != null ? serverArgs.getString("extra.SERVER_NAEM") : null;
    Bundle usernameArgs = this.getArguments();
    String username = usernameArgs != null ? usernameArgs.getString("extra.USERNAME") : null;
    Bundle passwordArgs = this.getArguments();
    String password = passwordArgs != null ? passwordArgs.getString("extra.PASSWORD") : null;
    input = this.serverInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("serverInput");
    }

    // Each prefilled layout must contain an EditText, or throwNpe stops setup here, before the
    // click listener is attached.
    EditText editText = input.getEditText();
    if (editText == null) {
      Intrinsics.throwNpe();
      throw null;
    } else {
      editText.setText((CharSequence) server);
      input = this.usernameInput;
      if (input == null) {
        Intrinsics.throwUninitializedPropertyAccessException("usernameInput");
      }

      editText = input.getEditText();
      if (editText == null) {
        Intrinsics.throwNpe();
        throw null;
      } else {
        editText.setText((CharSequence) username);
        input = this.passwordInput;
        if (input == null) {
          Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
        }

        editText = input.getEditText();
        if (editText == null) {
          Intrinsics.throwNpe();
          throw null;
        } else {
          editText.setText((CharSequence) password);
          Button button = this.oauthButton;
          if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oauthBtn");
          }

          // Text is read at click time, not when the view is created, so edits made after the
          // prefill are what connect receives.
          button.setOnClickListener(
              (View.OnClickListener)
                  (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The presenter is read from the field on each click, so it must have been
                        // injected in onAttach before the view exists.
                        OAuthPresenter wvp = getPresenter(WebDavOAuthFragment.this);
                        WebDavOAuthFragment oauthfragmnets = WebDavOAuthFragment.this;


                        // Values are read in connect's parameter order: server, port, username,
                        // password. Swapping two would validate the wrong value.
                        String serverName = readText(WebDavOAuthFragment.this, getServerInput(WebDavOAuthFragment.this));
                        String portNumber = readText(oauthfragmnets, getPortInput(oauthfragmnets));
                        String UserName = readText(oauthfragmnets, getUsernameInput(oauthfragmnets));
                        String Password = readText(oauthfragmnets, getPasswordInput(oauthfragmnets));
                        wvp.connect(serverName, portNumber, UserName, Password);
                    }
                  }));
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  /**
   * Reapplies theme colours on every resume to all five input layouts, including the hidden
   * display-as one, and to the button. It relies on onViewCreated having bound them and onAttach
   * having injected the theme helper.
   */
  @Override
  public void onResumed() {
    super.onResumed();
    ThemeStyler themeHelper = this.getThemeHelper();
    TextInputLayout input = this.serverInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("serverInput");
    }

    themeHelper.applyInputLayoutColors(input);
    themeHelper = this.getThemeHelper();
    input = this.portInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("portInput");
    }

    themeHelper.applyInputLayoutColors(input);
    themeHelper = this.getThemeHelper();
    input = this.usernameInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("usernameInput");
    }

    themeHelper.applyInputLayoutColors(input);
    themeHelper = this.getThemeHelper();
    input = this.passwordInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
    }

    themeHelper.applyInputLayoutColors(input);
    themeHelper = this.getThemeHelper();
    input = this.displayAsInput;
    if (input == null) {
      Intrinsics.throwUninitializedPropertyAccessException("displayAsInput");
    }

    themeHelper.applyInputLayoutColors(input);
    themeHelper = this.getThemeHelper();
    Button button = this.oauthButton;
    if (button == null) {
      Intrinsics.throwUninitializedPropertyAccessException("oauthBtn");
    }

    themeHelper.applyButton(button);
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache15 != null) {
      this.viewCache15.clear();
    }
  }

   private HashMap viewCache15;

    /**
     * Static helpers give the anonymous click listener access to private members. Each field
     * getter below throws UninitializedPropertyAccessException if its field is still null.
     */
    private static final String readText(WebDavOAuthFragment wdf, TextInputLayout inputLayout) {
        return wdf.getText(inputLayout);
    }

    private static final TextInputLayout getServerInput(WebDavOAuthFragment wdf) {
        TextInputLayout input = wdf.serverInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverInput");
        }
        return input;
    }

    private static final TextInputLayout getPortInput(WebDavOAuthFragment wdf) {
        TextInputLayout input = wdf.portInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("portInput");
        }
        return input;
    }

    private static final TextInputLayout getUsernameInput(WebDavOAuthFragment wdf){
        TextInputLayout input = wdf.usernameInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usernameInput");
        }
        return input;
    }
    private static final TextInputLayout getPasswordInput(WebDavOAuthFragment wdf){
        TextInputLayout input = wdf.passwordInput;
        if (input == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
        }
        return input;
    }

    /**
     * Returns the presenter that the component set through BaseMvpFragmentFieldSetter during
     * injection.
     */
    private static final OAuthPresenter getPresenter(WebDavOAuthFragment wdf)
    {
        return wdf.presenter;
    }
}
