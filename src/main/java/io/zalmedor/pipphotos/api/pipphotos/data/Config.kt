/*
 * Wraps a list of Item entries, read from a JSON field named list.
 */
package io.zalmedor.pipphotos.api.pipphotos.data

data class Config(
        val list: List<Item>
)
