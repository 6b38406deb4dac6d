/*
 * A Kotlin one-argument function that receives an MSAL multi-account client application and uses
 * it to remove the stored OneDrive account. The generic invoke casts its argument and passes it to
 * the typed overload. The result goes to an MsalCallback built on this handler, which reads the
 * presenter and account back from it.
 */
package app.main;

import app.account.OneDriveAccount;
import app.onedrive.MsalAccountRemover;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MsalClientHandler extends Lambda implements Function1 {
    public final StartupPresenterImpl presenter;
    public final OneDriveAccount account;

    public MsalClientHandler(StartupPresenterImpl presenter, OneDriveAccount account) {
        super(1);
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public Object invoke(Object it) {
        invoke((IMultipleAccountPublicClientApplication) it);
        return Unit.INSTANCE;
    }

    public final void invoke(IMultipleAccountPublicClientApplication it) {
        new MsalAccountRemover(it, this.account.getAccount()).remove(new MsalCallback(this));
    }
}
