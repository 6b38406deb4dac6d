package app.taldaren

/**
 * Outcome of adding a Baidu account, posted by TaldaRenViewModel.
 */
enum class OAuthResult {
    /**
     * TaldaRenFragment finishes on OAUTH_SUCCESS and reopens the authorize page otherwise.
     */
    OAUTH_SUCCESS,
    ACCOUNT_EXISTS,
    UNKNOWN_ERROR
}
