/*
 * A data class whose equals and hashCode use only name, translatedName and code, not isSelected.
 */
package model

/**
 * A language the app offers: its English name, its name in itself, its code, and whether it is
 * the one picked in the list.
 */
data class Language(
    @JvmField val name: String,
    @JvmField val translatedName: String,
    @JvmField val code: String
) {
    @JvmField
    var isSelected: Boolean = false
}
