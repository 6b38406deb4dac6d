// Names the settings screens import for their preference-fragment base.
package app.base

/**
 * Both names alias the same class, so either import gives it.
 */
typealias BaseDialogFragment = io.zalmedor.pipphotos.ui.base.BasePreferenceFragment

typealias BasePreferenceFragment = io.zalmedor.pipphotos.ui.base.BasePreferenceFragment
