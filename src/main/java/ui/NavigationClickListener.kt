package ui

/** The name under which the scanner settings page holds the shared click listener (kind 7: back). */
class NavigationClickListener(kind: Int, target: Any) : SharedClickListener(kind, target)
