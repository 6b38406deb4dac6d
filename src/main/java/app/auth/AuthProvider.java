package app.auth;

import com.microsoft.graph.authentication.IAuthenticationProvider;

/**
 * auth provider for Microsoft Graph client SDK
 */
public interface AuthProvider extends IAuthenticationProvider {
}
