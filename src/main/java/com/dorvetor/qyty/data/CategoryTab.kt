/*
 * Pairs a tab key with its label, and selected is the only mutable field, so it can be toggled in
 * place.
 */
package com.dorvetor.qyty.data

data class CategoryTab(val key: String = "", val label: String = "", var selected: Boolean = false)
